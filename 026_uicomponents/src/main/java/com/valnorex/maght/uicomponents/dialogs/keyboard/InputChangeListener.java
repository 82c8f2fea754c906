/*
 * Callback given a text input and the user's entered text.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.control.input.TextInput;

@FunctionalInterface
public interface InputChangeListener {

  void onChange(TextInput textInput, String userInput);

}
