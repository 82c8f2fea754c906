/*
 * On save, removes leading and trailing whitespace using String.strip, which also strips Unicode
 * whitespace.
 */
package com.valnorex.maght.uicomponents.control.input;

class WhitespaceTrimmer implements OnSaveFormatter {
    @Override
    public String format(final String text) {
        return text.strip();
    }
}
