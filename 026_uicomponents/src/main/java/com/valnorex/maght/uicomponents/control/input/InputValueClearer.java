/*
 * Formatter that drops whatever text it gets, always returning an empty string.
 */
package com.valnorex.maght.uicomponents.control.input;

public class InputValueClearer implements OnEditFormatter {

    @Override
    public String format(final String text) {
        return "";
    }
}
