/*
 * Takes over the action and Enter keys so that they save the input, close the keyboard and pass
 * the input's text to a validation callback. Every other key code returns false and is left for
 * other handling.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

import java.util.function.Consumer;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class InputValidationClickListener implements OnKeyboardClickListener
{
    private final Consumer<String> validation;

    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        boolean handled;
        switch ( event.code() )
        {
            case CODE_ACTION:
            case CODE_ENTER:
                if ( event.isReleased() )
                {
                    handleSave( keyboard );
                }
                // Press and release of these two keys both count as handled, but only a release
                // saves.
                handled = true;
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private void handleSave( final Keyboard keyboard )
    {
        // The input is fetched before save and close. Validation runs last, after the keyboard has
        // closed, on the text the input holds at that point.
        TextInput keyboardInput = keyboard.getInput();
        keyboard.getInputController().save();
        keyboard.close();
        validation.accept( keyboardInput.getText() );
    }
}
