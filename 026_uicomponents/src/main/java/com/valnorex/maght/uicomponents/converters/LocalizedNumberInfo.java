package com.valnorex.maght.uicomponents.converters;

import java.text.DecimalFormatSymbols;

import lombok.experimental.UtilityClass;

@UtilityClass
public class LocalizedNumberInfo {
    /**
     * Symbols are built on every call, so later changes to the default locale are seen.
     */
    public static char getDecimalSeparator() {
        // Returned value depends on the JVM default format locale.
        return new DecimalFormatSymbols().getDecimalSeparator();
    }
}
