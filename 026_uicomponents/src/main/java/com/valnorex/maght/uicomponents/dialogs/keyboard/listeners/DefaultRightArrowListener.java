/*
 * Moves the caret one position right while the key is held. A press creates and starts a timer
 * from the producer, and a release stops it.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;

import javafx.animation.AnimationTimer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class DefaultRightArrowListener implements OnKeyboardClickListener
{
    private AnimationTimer timer;
    private final ActionTimerProducer actionTimerProducer;

    @Override
    public boolean handle( final Keyboard keyboard,
                           final KeyboardEvent event )
    {
        if ( event.isReleased() )
        {
            // A release can only stop the timer that an earlier press stored here.
            timer.stop();
        }
        else
        {
            // Reads the caret position again on each tick, so every repeat steps one further right
            // from where the caret is now. The behaviour past the text's end is left to moveCaret.
            timer = actionTimerProducer.produce( () -> keyboard.getInputManipulator()
                    .moveCaret( keyboard.getInputManipulator().getCaretPosition() + 1 ) );
            timer.start();
        }
        return true;
    }
}
