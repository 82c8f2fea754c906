/*
 * Handles one press or release event from the keyboard and returns whether the listener dealt with
 * it.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public interface OnKeyboardClickListener
{
    boolean handle( Keyboard keyboard,
                    KeyboardEvent event );
}
