/*
 * Supplies translated texts from resource bundles. It starts from the basenames given by the
 * resources provider, using the manager's default locale and UTF-8. Calling
 * useExternalTranslations switches the source to the texts files in the configured language
 * folder.
 */
package com.valnorex.maght.translations;

import com.valnorex.maght.config.provider.FoldersConfigProvider;
import com.valnorex.maght.config.provider.ResourcesFilesNamesProvider;
import com.valnorex.maght.core.providers.LocaleManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Primary;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.stereotype.Component;

import static java.lang.String.format;
import static java.nio.charset.StandardCharsets.UTF_8;

@Slf4j
@Primary
@Component
public class TranslationsSource extends ReloadableResourceBundleMessageSource {

    public static final String LANGUAGE_FILE_PREFIX = "texts";

    /**
     * Joins folder and prefix with a slash, so folder "lang" gives basename "file:lang/texts".
     * The locale suffix and extension are added on lookup.
     */
    private static final String EXTERNAL_TRANSLATIONS_BASENAME_REGEX = "file:%s/%s";

    private final FoldersConfigProvider foldersConfigProvider;

    public TranslationsSource(final ResourcesFilesNamesProvider resourcesFilesNamesProvider,
                              final FoldersConfigProvider foldersConfigProvider,
                              final LocaleManager localeManager) {

        this.foldersConfigProvider = foldersConfigProvider;

        setBasenames(resourcesFilesNamesProvider.provide());
        setDefaultLocale(localeManager.getDefaultLocale());
        // A key with no translation resolves to the key itself instead of throwing.
        setUseCodeAsDefaultMessage(true);
        setDefaultEncoding(UTF_8.name());
        // A negative value caches loaded files forever, so changed files are only reread after
        // clearCache.
        setCacheSeconds(-1);
    }

    public void useExternalTranslations() {
        log.info("Setting external translations");

        // This replaces every earlier basename, so the bundled resources are no longer consulted.
        setBasenames(format(EXTERNAL_TRANSLATIONS_BASENAME_REGEX, foldersConfigProvider.getLanguagePackagePath(), LANGUAGE_FILE_PREFIX));
        // Drops the bundles that are already loaded, so the next lookup reads from the new
        // basename.
        clearCache();
    }
}
