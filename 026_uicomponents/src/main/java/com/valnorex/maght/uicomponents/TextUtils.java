/*
 * Builds StringBinding values for labels: upper-casing tied to the observable locale,
 * concatenation, trailing characters and constant strings.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.bindings.ConcatenatedStringsBinding;
import com.valnorex.maght.uicomponents.bindings.UpperCaseStringBinding;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;

import lombok.experimental.UtilityClass;

import org.jetbrains.annotations.NotNull;

@UtilityClass
public class TextUtils {

    public static StringBinding toUpperCase(@NotNull final ObservableStringValue text) {
        // The locale accessor is looked up from UiSpringContext on each call rather than cached.
        final LocaleAccessor localeAccessor = UiSpringContext.getLocaleAccessor();
        return new UpperCaseStringBinding(text, localeAccessor.getObservableLocale());
    }

    public static StringBinding concatenate(@NotNull final ObservableStringValue... bindings) {
        return new ConcatenatedStringsBinding(bindings);
    }

    public static StringBinding trailingCharacters(@NotNull final ObservableStringValue observableString, final int number) {
        // Null text counts as empty. For "abcdef" and number 3 the start is 6 - 3 = 3, giving
        // "def"; a number beyond the length starts at 0 and returns the whole string, while a
        // negative number pushes the start past the end and substring throws.
        return Bindings.createStringBinding(() -> {
            String value = observableString.getValue();
            value = value == null ? "" : value;
            final int substringStartPoint = Math.max(value.length() - number, 0);
            return value.substring(substringStartPoint);
        }, observableString);
    }

    public static StringBinding fromProperty(@NotNull final StringProperty property) {
        return Bindings.createStringBinding(property::get, property);
    }

    public static StringBinding bindString(final String string) {
        // With no dependencies the binding never invalidates and always yields the same string.
        return Bindings.createStringBinding(() -> string);
    }

    public static StringBinding emptyString() {
        return bindString("");
    }
}
