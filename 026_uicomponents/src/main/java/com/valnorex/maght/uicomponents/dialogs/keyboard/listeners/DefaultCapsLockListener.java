/*
 * Toggles caps lock when the key is released. From CAPS_LOCK the mode returns to NORMAL, and from
 * any other mode, including SHIFT or SPECIAL, it becomes CAPS_LOCK. Presses change nothing but are
 * still reported as handled.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardMode;

public class DefaultCapsLockListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            KeyboardMode currentState = keyboard.getMode();
            keyboard.getModeProperty()
                    .set( currentState == KeyboardMode.CAPS_LOCK
                            ? KeyboardMode.NORMAL
                            : KeyboardMode.CAPS_LOCK );
        }

        return true;
    }
}
