/*
 * Provides key repeat for held keys. Starting the timer runs the action at once, then again after
 * 500 ms, then every 70 ms until it stops. The schedule follows the injected clock's milliseconds,
 * not the frame timestamp passed to handle.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import java.time.Clock;

import javafx.animation.AnimationTimer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class KeyboardActionTimer extends AnimationTimer
{
    private static final long INITIAL_TIME_FOR_ACTION = 500;
    private static final long CYCLING_TIME_FOR_ACTION = 70;
    private final Clock clock;
    private long nextUpdateTime;
    private final Runnable onTick;

    @Override
    public void handle( final long time )
    {
        // Example: a start at clock time 1000 runs the action and schedules 1500. A frame at 1510
        // then runs it again and schedules 1570.
        if ( clock.millis() >= nextUpdateTime )
        {
            tick( CYCLING_TIME_FOR_ACTION );
        }
    }

    @Override
    public void start()
    {
        super.start();
        this.nextUpdateTime = clock.millis();
        this.tick( INITIAL_TIME_FOR_ACTION );
    }

    private void tick( final long timeDif )
    {
        // The step is added to the scheduled time rather than to the current time, so a late frame
        // does not push back the times that follow.
        nextUpdateTime += timeDif;
        onTick.run();
    }
}
