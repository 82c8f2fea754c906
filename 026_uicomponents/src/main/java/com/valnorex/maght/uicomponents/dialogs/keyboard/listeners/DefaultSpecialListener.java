/*
 * Switches between the special symbol layouts and the normal layout when the key is released.
 * Presses are ignored but return true.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardMode;

public class DefaultSpecialListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            KeyboardMode currentState = keyboard.getMode();
            keyboard.getModeProperty().set( nextKeyboardState( currentState ) );
        }

        return true;
    }

    /**
     * Both special pages lead back to NORMAL, and every other mode, such as SHIFT or CAPS_LOCK,
     * opens SPECIAL. For example, SPECIAL_2 goes to NORMAL and SHIFT goes to SPECIAL.
     */
    private KeyboardMode nextKeyboardState( final KeyboardMode keyboardMode )
    {
        return keyboardMode == KeyboardMode.SPECIAL || keyboardMode == KeyboardMode.SPECIAL_2
                ? KeyboardMode.NORMAL
                : KeyboardMode.SPECIAL;
    }
}
