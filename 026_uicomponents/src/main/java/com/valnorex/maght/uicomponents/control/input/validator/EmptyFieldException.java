/*
 * Validation failure that NonEmptyTextValidator raises when text is missing or blank.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

public class EmptyFieldException extends InvalidFieldException {
}
