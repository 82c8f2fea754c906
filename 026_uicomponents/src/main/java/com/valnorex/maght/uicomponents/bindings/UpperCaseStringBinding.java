/*
 * A string binding that upper-cases the observed text by the observed locale's rules, recomputing
 * when either the text or the locale changes.
 */
package com.valnorex.maght.uicomponents.bindings;

import java.util.Locale;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ObservableStringValue;

public class UpperCaseStringBinding extends StringBinding {
    private final ObservableStringValue text;
    private final ObjectProperty<Locale> locale;

    public UpperCaseStringBinding(final ObservableStringValue text, final ObjectProperty<Locale> locale) {
        this.text = text;
        this.locale = locale;
        super.bind(text, locale);
    }

    @Override
    protected String computeValue() {
        // Both the text and the locale must be non-null when this runs.
        return text.getValue().toUpperCase(locale.getValue());
    }
}
