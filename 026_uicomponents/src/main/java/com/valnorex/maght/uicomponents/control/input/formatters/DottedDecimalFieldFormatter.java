/*
 * Rejects text that is not digits split by any number of locale decimal separators, and throws
 * InvalidFormatException when it does not match.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import com.valnorex.maght.uicomponents.converters.LocalizedNumberInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DottedDecimalFieldFormatter implements FieldFormatter {
    private final Pattern pattern;

    public DottedDecimalFieldFormatter() {
        char decimalSeparator = LocalizedNumberInfo.getDecimalSeparator();
        // With '.' the regex is \d*(\.\d*)*, so "1.2.3", ".." and "" all match; matches() requires
        // the whole text to fit.
        String patternString = String.format("\\d*(\\%c\\d*)*",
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
