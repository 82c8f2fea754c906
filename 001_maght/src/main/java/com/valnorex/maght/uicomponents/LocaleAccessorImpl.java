/*
 * Lets UI components bind to the application's observable locale by returning whatever property
 * the field-injected LocaleManager supplies.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.core.providers.LocaleManager;

import java.util.Locale;

import javafx.beans.property.ObjectProperty;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LocaleAccessorImpl implements LocaleAccessor {
    /**
     * Field injection leaves this null until Spring wires the bean, so an instance built with new
     * fails on getObservableLocale.
     */
    @Autowired
    private LocaleManager localeManager;

    @Override
    public ObjectProperty<Locale> getObservableLocale() {
        return localeManager.getObservableLocale();
    }
}
