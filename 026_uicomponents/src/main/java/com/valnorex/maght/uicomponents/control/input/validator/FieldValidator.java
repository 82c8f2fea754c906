/*
 * Contract for checking field text, which rejects it by throwing InvalidFieldException.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

@FunctionalInterface
public interface FieldValidator {
    void validate(String text) throws InvalidFieldException;
}
