package com.valnorex.maght.uicomponents.scrolling.performance;

import java.time.Clock;

import org.springframework.stereotype.Component;

/**
 * Factory class to create ticking clock objects.
 */
@Component
public class TickingClockFactory {

  /**
   * Implementation is based on {@link javafx.animation.AnimationTimer}.
   * @return the new instance of the ticking clock.
   */
  public TickingClock buildTickingClock() {
    // Each call returns a new clock on the system clock, so callers never share tick state.
    return new AnimationTimerBasedTickingClock(Clock.systemDefaultZone()) ;
  }
}
