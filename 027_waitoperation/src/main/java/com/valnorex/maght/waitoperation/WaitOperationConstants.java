/*
 * Bounds the wait screen passes to both its numeric input ranges and its RangeValidators for
 * minutes, seconds and custom magnet position.
 */
package com.valnorex.maght.waitoperation;

import lombok.experimental.UtilityClass;

@UtilityClass
class WaitOperationConstants {

  public static final int MIN_MINUTES_RANGE = 0;
  public static final int MAX_MINUTES_RANGE = 999;

  public static final int MIN_SECONDS_RANGE = 0;
  public static final int MAX_SECONDS_RANGE = 59;

  public static final int MIN_CUSTOM_POSITION = 0;
  public static final int MAX_CUSTOM_POSITION = 100;
}
