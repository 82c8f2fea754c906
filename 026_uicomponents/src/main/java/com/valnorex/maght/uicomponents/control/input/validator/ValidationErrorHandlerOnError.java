/*
 * Callback that receives the input and its validation failure. Unlike the formatting error
 * callback, it returns nothing.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.control.input.TextInput;

@FunctionalInterface
public interface ValidationErrorHandlerOnError {
    void onError(TextInput input,
                 InvalidFieldException exception);
}
