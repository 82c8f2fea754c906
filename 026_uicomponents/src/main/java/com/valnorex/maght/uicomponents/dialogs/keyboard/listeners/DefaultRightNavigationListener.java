/*
 * When the key is released, saves the current input and then moves the input controller to the
 * next input. Unlike Enter, it calls goToNextInput without checking hasNext first.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.InputController;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public class DefaultRightNavigationListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            InputController inputController = keyboard.getInputController();
            inputController.save();
            inputController.goToNextInput();
        }

        return true;
    }
}
