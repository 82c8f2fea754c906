/*
 * Rejects numbers outside a fixed float range by throwing OutOfRangeException.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.converters.NumberStringConverter;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RangeValidator implements FieldValidator {
    private final float min;
    private final float max;

    private final NumberStringConverter numberStringConverter = new NumberStringConverter();

    @Override
    public void validate(String text) throws InvalidFieldException {
        double value = numberStringConverter
                .fromString(text)
                .doubleValue();

        // Both bounds are inclusive and compared as doubles: with min 0 and max 1, "1" passes and
        // "1.01" throws.
        if (value < min ||
                value > max) {
            throw new OutOfRangeException();
        }
    }
}
