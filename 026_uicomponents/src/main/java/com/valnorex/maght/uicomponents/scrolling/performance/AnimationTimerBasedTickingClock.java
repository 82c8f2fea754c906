/*
 * Turns the per-frame AnimationTimer callback into a fixed-period tick: each frame reads the
 * millisecond clock, and once the stored deadline has passed it runs the action and sets the next
 * deadline one period later.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

import java.time.Clock;

import javafx.animation.AnimationTimer;

import lombok.RequiredArgsConstructor;

/**
 * Implementation of {@link TickingClock} based on {@link AnimationTimer}. Change of period is
 * effective only after next tick. Playing cycle is applied immediately.
 */
@RequiredArgsConstructor
class AnimationTimerBasedTickingClock extends AnimationTimer implements TickingClock {

  private static final long DEFAULT_PERIOD = 400;
  private final Clock clock;
  private Runnable onTick;
  private long period = DEFAULT_PERIOD;
  private long nextTickTime;

  @Override
  public void handle(final long ignored) {

    long currentTime = clock.millis();
    if (currentTime >= nextTickTime) {
      onTick.run();
      // Counting from the frame time rather than the old deadline means a late frame delays later
      // ticks instead of firing several to catch up.
      nextTickTime = currentTime + period;
    }
  }

  @Override
  public void setOnTick(final Runnable action) {

    onTick = action;
  }

  @Override
  public void setPeriod(final int periodInMs) {

    period = periodInMs;
  }

  @Override
  public void playFromStart() {

    start();
  }

  @Override
  public void start() {

    nextTickTime = clock.millis() + period;
    super.start();
  }

  @Override
  public void resetCycle(final int delayInMs) {

    nextTickTime = clock.millis() + delayInMs;
  }
}
