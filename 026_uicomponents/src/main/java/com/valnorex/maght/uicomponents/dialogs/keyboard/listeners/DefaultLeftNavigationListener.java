/*
 * When the key is released, saves the current input and then switches the input controller to the
 * previous input. Saving comes first so the edit is committed before focus leaves it.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.InputController;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public class DefaultLeftNavigationListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            InputController inputController = keyboard.getInputController();
            inputController.save();
            inputController.goToPreviousInput();
        }

        return true;
    }
}
