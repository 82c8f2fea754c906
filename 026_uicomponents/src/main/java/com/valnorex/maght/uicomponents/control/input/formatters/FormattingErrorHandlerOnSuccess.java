/*
 * Callback given the input and its control on formatting success. The default preset uses it to
 * clear the help text.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;

@FunctionalInterface
public interface FormattingErrorHandlerOnSuccess {
    void onSuccess(TextInput input,
                   TextInputControl inputControl);
}
