/*
 * Opens a language package archive as a file system and walks it. Names matching
 * texts_*.properties are added as language files, and language-package-info.json becomes the info
 * file of a new LanguagePackage. readLanguagePackage blocks; readLanguagePackageFile wraps it in a
 * lazy Single. Directories not ending with the root path are skipped along with their contents. A
 * failure to open the archive becomes an IllegalStateException.
 */
package com.valnorex.maght.io.languagepackage;

import static java.util.Objects.nonNull;

import com.valnorex.maght.io.BaseInputReader;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.ProviderNotFoundException;
import java.nio.file.attribute.BasicFileAttributes;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class LanguagePackageReader extends BaseInputReader {

    private static final String PROPERTIES_EXTENSION = ".properties";

    private static final String LANGUAGE_FILE_PREFIX_WITH_UNDERSCORE = "texts_";

    /**
     * Gives texts_*.properties, which is matched against file names only.
     */
    private static final String LANGUAGE_FILE_PATTERN = LANGUAGE_FILE_PREFIX_WITH_UNDERSCORE + "*" + PROPERTIES_EXTENSION;

    private static final String LANGUAGE_FILE_GLOB_SYNTAX = "glob:" + LANGUAGE_FILE_PATTERN;

    private static final String LANGUAGE_PACKAGE_INFO_FILE_NAME = "language-package-info.json";

    private static final String LANGUAGE_PACKAGE_INFO_GLOB_SYNTAX = "glob:" + LANGUAGE_PACKAGE_INFO_FILE_NAME;

    // Root path inside the language package archive
    private static final String ROOT = "/";

    /**
     * The archive is read only on subscription, and any exception reaches the subscriber as an
     * error.
     */
    public Single<LanguagePackage> readLanguagePackageFile(Path languagePackagePath) {
        return Single.fromCallable(() -> readLanguagePackage(languagePackagePath));
    }

    public LanguagePackage readLanguagePackage(Path languagePackagePath) {
        log.info("Reading language package from {}", languagePackagePath);

        LanguagePackage languagePackage = new LanguagePackage();

        // The archive needs a file system provider that recognises it, such as the JDK zip
        // provider; otherwise ProviderNotFoundException is thrown and wrapped. The file system is
        // closed after the walk, even when the walk throws.
        try (FileSystem fileSystem = FileSystems.newFileSystem(languagePackagePath)) {
            Path rootPath = fileSystem.getPath(ROOT);

            PathMatcher infoPathMatcher = fileSystem.getPathMatcher(LANGUAGE_PACKAGE_INFO_GLOB_SYNTAX);
            PathMatcher propertiesPathMatcher = fileSystem.getPathMatcher(LANGUAGE_FILE_GLOB_SYNTAX);

            Files.walkFileTree(rootPath, new LanguageFileVisitor(infoPathMatcher, propertiesPathMatcher, languagePackage));

        } catch (IOException | ProviderNotFoundException exception) {
            log.error("An unexpected error occurred while reading language package", exception);
            throw new IllegalStateException(exception);
        }

        // If the walk was stopped by TERMINATE, the package holds only what was collected until
        // then, and no error is raised.
        return languagePackage;
    }

    @RequiredArgsConstructor
    private class LanguageFileVisitor implements FileVisitor<Path> {

        private final PathMatcher infoPathMatcher;
        private final PathMatcher propertiesPathMatcher;

        private final LanguagePackage languagePackage;

        @Override
        @NotNull
        public FileVisitResult preVisitDirectory(Path directoryPath, @NotNull BasicFileAttributes fileAttributes) {
            // The walk starts at the root, which ends with itself and so continues. Any directory
            // failing this check is logged and skipped with its whole subtree.
            if (directoryPath.endsWith(ROOT)) {
                log.info("Reading root directory");
                return FileVisitResult.CONTINUE;
            }

            log.error("Invalid directory {} is skipped", directoryPath);
            return FileVisitResult.SKIP_SUBTREE;
        }

        @Override
        @NotNull
        public FileVisitResult postVisitDirectory(Path directoryPath, IOException exception) {
            // The exception is non-null when listing the directory failed partway, and the walk
            // then stops.
            if (nonNull(exception)) {
                log.error("An error occurred while reading language package directory", exception);
                return FileVisitResult.TERMINATE;
            }

            return FileVisitResult.CONTINUE;
        }

        @Override
        @NotNull
        public FileVisitResult visitFile(Path filePath, @NotNull BasicFileAttributes fileAttributes) {
            // Only the file name is matched. A properties match is checked first, a later info
            // file replaces an earlier one, and other names are ignored. A read error in
            // createFileResource throws IllegalStateException, which passes out of walkFileTree
            // and the catch above.
            if (propertiesPathMatcher.matches(filePath.getFileName())) {
                languagePackage.addLanguageFile(createFileResource(filePath));
            } else if (infoPathMatcher.matches(filePath.getFileName())) {
                languagePackage.setInfoFile(createFileResource(filePath));
            }

            return FileVisitResult.CONTINUE;
        }

        @Override
        @NotNull
        public FileVisitResult visitFileFailed(Path filePath, @NotNull IOException exception) {
            // Stops the whole walk at the first file that cannot be visited.
            log.error("An error occurred while reading language package file", exception);

            return FileVisitResult.TERMINATE;
        }
    }
}
