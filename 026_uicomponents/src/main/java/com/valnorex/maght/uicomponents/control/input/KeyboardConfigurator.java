/*
 * Hook that receives a keyboard and returns the keyboard to use.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

public interface KeyboardConfigurator {

    Keyboard configure(Keyboard keyboard);

}
