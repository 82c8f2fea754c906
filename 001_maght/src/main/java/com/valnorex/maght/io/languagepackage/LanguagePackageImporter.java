/*
 * Installs a language package archive into a configured folder and switches the application to its
 * translations. The constructor creates the folder if it is missing. After injection,
 * importExistingLanguagePackage reads the stored archive, if there is one, through
 * LanguagePackageReader. importNewLanguagePackage copies a chosen archive into the folder under a
 * fixed name and then runs the same import. The import deletes the folder's other files, writes
 * each language file, hands the locales of the written files to LocaleManager and then turns on
 * external translations.
 */
package com.valnorex.maght.io.languagepackage;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.SYNC;
import static java.nio.file.StandardOpenOption.TRUNCATE_EXISTING;

import com.valnorex.maght.config.provider.FoldersConfigProvider;
import com.valnorex.maght.core.dto.FileResource;
import com.valnorex.maght.core.providers.LocaleManager;
import com.valnorex.maght.io.BaseInputReader;
import com.valnorex.maght.io.PathCreator;
import com.valnorex.maght.translations.TranslationsSource;

import io.reactivex.rxjava3.core.Completable;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@Slf4j
public class LanguagePackageImporter extends BaseInputReader {

    private static final String PROPERTIES_EXTENSION = ".properties";

    private static final String LANGUAGE_FILE_PREFIX_WITH_UNDERSCORE = "texts_";

    private static final String LANGUAGE_PACKAGE_NAME = "language_package.qspt";

    private final LanguagePackageReader languagePackageReader;
    private final TranslationsSource translationsSource;
    private final LocaleManager localeManager;
    private final Path languagePackageFolderPath;

    public LanguagePackageImporter(LanguagePackageReader languagePackageReader, TranslationsSource translationsSource,
                                   LocaleManager localeManager, PathCreator pathCreator,
                                   FoldersConfigProvider foldersConfigProvider) {
        this.languagePackageReader = languagePackageReader;
        this.translationsSource = translationsSource;
        this.localeManager = localeManager;
        // Because the folder is created, if needed, during construction, it exists before the
        // post-construct import and before any copy.
        this.languagePackageFolderPath = pathCreator.createPath(foldersConfigProvider.getLanguagePackagePath());
    }

    @PostConstruct
    public void importExistingLanguagePackage() {

        // With no stored archive, the built-in translations and locales stay as they are. An empty
        // stored package makes importLanguagePackage throw here, which fails bean creation at
        // startup.
        if (!Files.exists(getLanguagePackageFilePath())) {
            log.info("No language package file found. The default internal translations will be used.");
            return;
        }

        log.info("Reading of existing language package started");

        LanguagePackage languagePackage = languagePackageReader.readLanguagePackage(getLanguagePackageFilePath());

        importLanguagePackage(languagePackage);
    }

    /**
     * Nothing happens until the Completable is subscribed. The archive is copied first, replacing
     * any stored one, and the import runs only after the copy succeeds; a failure in either step
     * ends the Completable with an error. The languagePackage argument is imported as given and is
     * not read again from the copied file.
     */
    public Completable importNewLanguagePackage(Path languagePackagePath, LanguagePackage languagePackage) {
        return Completable.fromCallable(() -> {
            Path targetPath = languagePackageFolderPath.resolve(LANGUAGE_PACKAGE_NAME);

            log.info("Copying new language package from {} to {}", languagePackagePath, targetPath);

            return Files.copy(languagePackagePath, targetPath, REPLACE_EXISTING);
        }).andThen(Completable.fromRunnable(() -> importLanguagePackage(languagePackage)));
    }

    private void importLanguagePackage(LanguagePackage languagePackage) {

        List<FileResource> languageFiles = languagePackage.getLanguageFiles();

        // This check runs before the deletion, so an empty package leaves the current language
        // files untouched.
        if (languageFiles.isEmpty()) {
            throw new IllegalStateException("The language package is invalid. No language files found");
        }

        // Deleting first keeps files from an earlier package from staying next to the new ones.
        deleteExistingLanguageFiles();

        // The filter writes each file as a side effect and keeps only the files whose write
        // succeeded.
        List<FileResource> savedLanguageFiles = languageFiles.stream().filter(this::saveNewLanguageFile).toList();

        // Locales are set before external translations are switched on. Only the locales whose
        // file was written are offered.
        localeManager.setAvailableLocales(collectAvailableLocales(savedLanguageFiles));

        translationsSource.useExternalTranslations();

        log.info("Reading of language package finished");
    }

    /**
     * Language package file itself should be kept to enable lazy import right after application start.
     * The lazy import means "use default language in case no language package exists"
     */
    private void deleteExistingLanguageFiles() {
        // Every entry except the archive is deleted. The first failed delete, for example a
        // non-empty subdirectory, stops the loop and is only logged, so the import still goes on.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(languagePackageFolderPath,
                filePath -> !isLanguagePackageFile(filePath))) {

            for (Path filePath : stream) {
                Files.delete(filePath);
            }
            log.info("Existing language files deleted successfully");
        } catch (IOException e) {
            log.error("An error occurred while deleting existing language files", e);
        }
    }

    private boolean saveNewLanguageFile(FileResource languageFileResource) {
        String languageFileName = languageFileResource.getFileName();

        try {
            // SYNC writes content and metadata to storage on each write. A failed write is logged,
            // its locale is left out, and the remaining files are still saved.
            Files.write(languagePackageFolderPath.resolve(languageFileName), languageFileResource.getContent(), CREATE, TRUNCATE_EXISTING, SYNC);

            log.info("New language file imported: {}", languageFileName);
            return true;
        } catch (IOException e) {
            log.error("An error occurred while importing language file", e);
            return false;
        }
    }

    private List<Locale> collectAvailableLocales(List<FileResource> languageFiles) {
        return languageFiles
                .stream()
                .map(languageFile -> {
                    String fileName = languageFile.getFileName();
                    // Strips the prefix and the extension: texts_de.properties gives de, which
                    // becomes Locale("de"). The reader only collects names that match
                    // texts_*.properties, so both parts are present.
                    String languageName = fileName.substring(LANGUAGE_FILE_PREFIX_WITH_UNDERSCORE.length(),
                            fileName.length() - PROPERTIES_EXTENSION.length());
                    return new Locale(languageName);
                })
                .toList();
    }

    private boolean isLanguagePackageFile(Path filePath) {
        // Path.endsWith compares whole name elements, so only a file named exactly
        // language_package.qspt matches, not x_language_package.qspt.
        return filePath.getFileName().endsWith(LANGUAGE_PACKAGE_NAME);
    }

    private Path getLanguagePackageFilePath() {
        return languagePackageFolderPath.resolve(LANGUAGE_PACKAGE_NAME);
    }
}
