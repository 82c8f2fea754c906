/*
 * Checked exception a FieldFormatter throws to reject text; CharacterLimitReachedException extends
 * it.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

public class InvalidFormatException extends Exception {
}
