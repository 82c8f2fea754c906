/*
 * Callback that receives a formatting failure together with the input and control it came from.
 * DefaultFormattingErrorHandler returns false when no mapping handles the failure.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;

@FunctionalInterface
public interface FormattingErrorHandlerOnError {
    boolean onError(TextInput input,
                 TextInputControl inputControl,
                 InvalidFormatException exception);
}
