/*
 * Closes the keyboard when the key is released and does not call save on the input controller
 * first. Presses do nothing but are still reported as handled.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public class DefaultEscapeListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            keyboard.close();
        }
        return true;
    }
}
