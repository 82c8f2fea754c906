/*
 * When Enter is released, it either types a newline or commits the input and moves on. Inputs that
 * allow line breaks get a newline. Any other input is saved, and then focus goes to the next input
 * or, if there is none, the keyboard closes.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.InputController;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

public class DefaultEnterListener implements OnKeyboardClickListener
{
    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            if ( keyboard.getInput().isLineBreakAllowed() )
            {
                keyboard.getInputManipulator().appendText( "\n" );
            }
            else
            {
                saveInputController( keyboard );
            }
        }
        return true;
    }

    /**
     * Saves first, so the current input's value is committed before the controller switches inputs
     * or the keyboard closes. hasNext decides which of the two happens.
     */
    private void saveInputController( final Keyboard keyboard )
    {
        InputController inputController = keyboard.getInputController();
        inputController.save();
        if ( inputController.hasNext() )
        {
            inputController.goToNextInput();
        }
        else
        {
            keyboard.close();
        }
    }
}
