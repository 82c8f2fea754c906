/*
 * Hook run before validation; the default preset uses it to clear the error property.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.control.input.TextInput;

@FunctionalInterface
public interface ValidationErrorHandlerOnBefore {
    void onBeforeValidation(TextInput control);
}
