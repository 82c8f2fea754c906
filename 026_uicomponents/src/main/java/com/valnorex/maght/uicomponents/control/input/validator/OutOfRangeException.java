/*
 * Validation failure that RangeValidator raises for a number outside its bounds.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

public class OutOfRangeException extends InvalidFieldException {
}
