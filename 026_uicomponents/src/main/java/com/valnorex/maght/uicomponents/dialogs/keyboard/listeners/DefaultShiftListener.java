/*
 * Switches the keyboard mode when Shift is released. The new mode depends on the current one, as
 * worked out by nextKeyboardState.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardMode;

public class DefaultShiftListener implements OnKeyboardClickListener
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
     * SPECIAL and SPECIAL_2 swap with each other, and SHIFT falls back to NORMAL. Every other
     * mode, including NORMAL and CAPS_LOCK, goes to SHIFT. For example, NORMAL goes to SHIFT and
     * back to NORMAL, and SPECIAL goes to SPECIAL_2 and back to SPECIAL.
     */
    private KeyboardMode nextKeyboardState( final KeyboardMode keyboardMode )
    {
        KeyboardMode mode;
        switch ( keyboardMode )
        {
            case SPECIAL:
                mode = KeyboardMode.SPECIAL_2;
                break;
            case SPECIAL_2:
                mode = KeyboardMode.SPECIAL;
                break;
            case SHIFT:
                mode = KeyboardMode.NORMAL;
                break;
            default:
                mode = KeyboardMode.SHIFT;
                break;
        }

        return mode;
    }
}
