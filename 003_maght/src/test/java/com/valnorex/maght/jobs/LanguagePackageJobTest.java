/*
 * Writes a German language package zip into a temporary folder and starts a minimal Spring
 * context. That context holds only the beans that read and import packages and serve texts. The
 * test then checks the current locale and one translated Home text. The context's folder
 * properties point at the folder that holds the package.
 */
package com.valnorex.maght.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.config.FoldersConfigProperties;
import com.valnorex.maght.config.provider.EditorFoldersConfigProvider;
import com.valnorex.maght.config.provider.EditorResourcesFilesNamesProvider;
import com.valnorex.maght.core.providers.LocaleManager;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.editor.home.HomeStringId;
import com.valnorex.maght.io.PathCreator;
import com.valnorex.maght.io.languagepackage.LanguagePackageImporter;
import com.valnorex.maght.io.languagepackage.LanguagePackageReader;
import com.valnorex.maght.translations.TranslationsSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;

/**
 * Language package job: a package in the language-package folder is imported when the program's
 * beans start, and the texts come from it. Its own small context, so the shared program context
 * keeps the bundled English texts.
 */
class LanguagePackageJobTest {

    @TempDir
    Path folder;

    /**
     * With the default filters off, the scan over PathCreator's package tree admits only classes
     * whose name matches the DirectoryCreator pattern. Every other bean comes from the listed
     * imports, and the folder properties are bound through FoldersConfigProperties.
     */
    @Configuration
    @ComponentScan(basePackageClasses = PathCreator.class, useDefaultFilters = false,
        includeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ".*\\.io\\.DirectoryCreator"))
    @Import({PathCreator.class, LanguagePackageReader.class, LanguagePackageImporter.class, TranslationsSource.class,
        LocaleManager.class, StringProvider.class, EditorFoldersConfigProvider.class, EditorResourcesFilesNamesProvider.class})
    @EnableConfigurationProperties(FoldersConfigProperties.class)
    static class LanguageConfig {
    }

    @Test
    void aPackageInTheLanguageFolderIsImportedAtStartAndItsTextsAreShown() throws Exception {
        var languageFolder = Files.createDirectories(folder.resolve("language"));
        // The try block writes and closes the zip before any context starts to read it.
        try (var zip = new ZipOutputStream(Files.newOutputStream(languageFolder.resolve("language_package.qspt")))) {
            // putNextEntry also closes the previous entry, so each entry's bytes end where the
            // next one begins.
            zip.putNextEntry(new ZipEntry("texts_de.properties"));
            // Written as UTF-8 bytes with the umlaut as an escape, so the assertion compares the
            // same character.
            zip.write("editor_home_open_protocol=Protokoll \u00f6ffnen\n".getBytes(UTF_8));
            // Declares the package's language as de.
            zip.putNextEntry(new ZipEntry("language-package-info.json"));
            zip.write("{\"language\":\"de\"}".getBytes(UTF_8));
        }

        new ApplicationContextRunner()
            .withUserConfiguration(LanguageConfig.class)
            .withPropertyValues("folders.language-package-path=" + languageFolder,
                "folders.screenshots-path=" + folder.resolve("screenshots"))
            .run(context -> {
                // A failure during startup, including one during the import, shows up here rather
                // than at getBean.
                assertThat(context).hasNotFailed();
                // English is not in the package, so its first language becomes the current one.
                assertThat(context.getBean(LocaleManager.class).getLocale()).isEqualTo(Locale.GERMAN);
                // This passes only when the id of OPEN_PROTOCOL is the key written into the
                // package, editor_home_open_protocol.
                assertThat(context.getBean(StringProvider.class).getStringBinding(HomeStringId.OPEN_PROTOCOL.getId()).get())
                    .isEqualTo("Protokoll \u00f6ffnen");
            });
    }
}
