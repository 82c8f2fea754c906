/*
 * Deletes the character before the caret repeatedly while Backspace is held. A press gets a new
 * timer from the producer and starts it, and the matching release stops that timer.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

import javafx.animation.AnimationTimer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class DefaultBackspaceListener implements OnKeyboardClickListener
{
    private AnimationTimer timer;
    private final ActionTimerProducer actionTimerProducer;

    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            // Only stops the timer stored by an earlier press, so a press must come before the
            // release.
            timer.stop();
        }
        else
        {
            timer = actionTimerProducer.produce( () -> keyboard.getInputManipulator().deletePreviousChar() );
            timer.start();
        }
        // Press and release both report true, although each does something different.
        return true;
    }
}
