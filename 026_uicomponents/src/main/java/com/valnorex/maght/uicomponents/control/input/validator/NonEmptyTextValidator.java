/*
 * Throws EmptyFieldException when text is null, empty or only whitespace, going by Spring's
 * hasText.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import org.springframework.util.StringUtils;

public class NonEmptyTextValidator implements FieldValidator {
    @Override
    public void validate(String text) throws EmptyFieldException {
        if (!StringUtils.hasText(text)) {
            throw new EmptyFieldException();
        }
    }
}
