package com.valnorex.maght.uicomponents.scrolling.performance;

/**
 * Clock that performs callback on some constant frequency. The clock can be stopped and reset to
 * some point within the cycle.
 */
public interface TickingClock {

  /**
   * Replaces any earlier action; it runs on every tick, so it must be set before playing.
   */
  void setOnTick(final Runnable action);

  void setPeriod(final int periodInMs);

  void playFromStart();

  /**
   * Method to stop the clock.
   */
  void stop();

  /**
   * Resets clock to the new tick callback in specified delay.
   * @param delayInMs delay to execute tick callback for the next time. This parameter should be > 0
   */
  void resetCycle(final int delayInMs);
}
