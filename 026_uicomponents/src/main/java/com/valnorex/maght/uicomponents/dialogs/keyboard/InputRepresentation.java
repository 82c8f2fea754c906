/*
 * Turns a text input into the control used to edit it on the keyboard.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;

public interface InputRepresentation {

  TextInputControl produce(TextInput originalInput);

}
