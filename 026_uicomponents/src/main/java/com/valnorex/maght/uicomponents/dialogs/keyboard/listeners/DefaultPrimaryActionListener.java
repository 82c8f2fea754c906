/*
 * When the key is released, commits the current input through the input controller and then closes
 * the keyboard. Unlike Enter, it never moves to another input.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public class DefaultPrimaryActionListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            keyboard.getInputController().save();
            keyboard.close();
        }

        return true;
    }
}
