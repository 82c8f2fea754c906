/*
 * Keyboard click listener that acts only when the action key is released. It then saves the
 * keyboard input, runs the given callback, closes the keyboard and returns true to mark the event
 * handled. Every other event returns false and is left to other handling.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class OnCustomPositionSaveListener implements OnKeyboardClickListener{

    private final Runnable onSave;

    @Override
    public boolean handle(final Keyboard keyboard, final KeyboardEvent event) {
        // Saving comes before onSave so the callback runs after the input controller has saved.
        // Closing comes last, so the keyboard is still open while the callback runs.
        if (event.isReleased() && event.code() == KeyboardEvent.EventCode.CODE_ACTION) {
            keyboard.getInputController().save();
            onSave.run();
            keyboard.close();
            return true;
        }
        return false;
    }
}
