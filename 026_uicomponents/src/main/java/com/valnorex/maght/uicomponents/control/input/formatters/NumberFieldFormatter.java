/*
 * Accepts digits with at most one locale decimal separator, and throws InvalidFormatException for
 * anything else.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import com.valnorex.maght.uicomponents.converters.LocalizedNumberInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFieldFormatter implements FieldFormatter {
    private final Pattern pattern;

    public NumberFieldFormatter() {
        char decimalSeparator = LocalizedNumberInfo.getDecimalSeparator();
        // With ',' the regex is \d*\,?\d*: "12,5", ",5", "12," and "" match, while "1,2,3" and
        // "-1" do not.
        String patternString = String.format("\\d*\\%c?\\d*",
                decimalSeparator);
        pattern = Pattern.compile(patternString);
    }

    @Override
    public void apply(String controlNewText) throws InvalidFormatException {
        Matcher matcher = pattern.matcher(controlNewText);
        if (!matcher.matches()) {
            throw new InvalidFormatException();
        }
    }
}
