/*
 * Validation failure raised when text contains a character from ForbiddenCharactersValidator's
 * list.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

public class ForbiddenCharacterException extends InvalidFieldException {
}
