/*
 * Keyboard listener that, when the action key is released, saves the keyboard's input, runs the
 * given callback, closes the keyboard and consumes the event.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class OnCustomPositionSaveListener implements OnKeyboardClickListener {

    private final Runnable onSave;

    @Override
    public boolean handle(Keyboard keyboard, KeyboardEvent event) {
        // Key presses and other codes return false, so the event is not consumed and nothing is
        // saved.
        if (event.isReleased() && event.code() == KeyboardEvent.EventCode.CODE_ACTION) {
            keyboard.getInputController().save();
            onSave.run();
            keyboard.close();
            return true;
        }

        return false;
    }
}
