/*
 * Rejects numbers below a minimum that is read from an observable property on each call. A null
 * minimum, null text or empty text skips the check.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.converters.NumberStringConverter;

import javafx.beans.property.ReadOnlyObjectProperty;

import lombok.RequiredArgsConstructor;

import org.springframework.util.StringUtils;

@RequiredArgsConstructor
public class MinValueValidator implements FieldValidator {
    private final ReadOnlyObjectProperty<Number> minValueProperty;

    private final NumberStringConverter numberStringConverter = new NumberStringConverter();

    @Override
    public void validate(String text) throws MinValueExceededException {
        Number minValue = minValueProperty.getValue();
        if (minValue == null) {
            return;
        }

        // hasLength is true for whitespace, so " " still reaches the converter; only null and ""
        // return early.
        if (!StringUtils.hasLength(text)) {
            return;
        }

        // The comparison uses ints: with a minimum of 5, "4.9" becomes 4 and fails, while a
        // minimum of 4.5 becomes 4, so "4.2" passes.
        int value = numberStringConverter
                .fromString(text)
                .intValue();

        int minIntValue = minValue.intValue();

        if (value < minIntValue) {
            throw new MinValueExceededException(minIntValue);
        }
    }
}
