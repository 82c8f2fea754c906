/*
 * Single-method text transform, usable as a lambda while editing.
 */
package com.valnorex.maght.uicomponents.control.input;

public interface OnEditFormatter {

    String format(String value);
}
