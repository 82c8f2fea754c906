/*
 * Rejects numbers above a maximum that is read from an observable property on each call, and skips
 * the check when that property holds null.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.converters.NumberStringConverter;

import javafx.beans.property.ReadOnlyObjectProperty;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MaxValueValidator implements FieldValidator {
    private final ReadOnlyObjectProperty<Number> maxValueProperty;

    private final NumberStringConverter numberStringConverter = new NumberStringConverter();

    @Override
    public void validate(String text) throws MaxValueExceededException {
        Number maxValue = maxValueProperty.getValue();
        if (maxValue == null) {
            return;
        }

        // Both sides are reduced with intValue before comparing, so with a maximum of 10, "10.9"
        // becomes 10 and passes. Empty text is not skipped here and goes straight to the
        // converter.
        int value = numberStringConverter
                .fromString(text)
                .intValue();

        int maxIntValue = maxValue.intValue();

        if (value > maxIntValue) {
            throw new MaxValueExceededException(maxIntValue);
        }
    }
}
