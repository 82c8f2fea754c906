package com.valnorex.maght.core.providers;

import java.util.List;
import java.util.Locale;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.springframework.stereotype.Component;

/**
 * Holds the locale every text binding observes. It starts at the default locale; when a language
 * package brings other locales, the first of them is taken unless the current one is among them.
 */
@Component
public class LocaleManager {

    private static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

    private final ObjectProperty<Locale> observableLocale = new SimpleObjectProperty<>(DEFAULT_LOCALE);

    public Locale getLocale() {
        return observableLocale.get();
    }

    public ObjectProperty<Locale> getObservableLocale() {
        return observableLocale;
    }

    public Locale getDefaultLocale() {
        return DEFAULT_LOCALE;
    }

    public void setAvailableLocales(final List<Locale> locales) {
        if (!locales.isEmpty() && !locales.contains(getLocale())) {
            observableLocale.set(locales.get(0));
        }
    }
}
