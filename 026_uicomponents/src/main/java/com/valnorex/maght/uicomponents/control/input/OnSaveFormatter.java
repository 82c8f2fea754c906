/*
 * Single-method text transform; NumericInput supplies one for saving.
 */
package com.valnorex.maght.uicomponents.control.input;

public interface OnSaveFormatter {

   String format(String value);
}
