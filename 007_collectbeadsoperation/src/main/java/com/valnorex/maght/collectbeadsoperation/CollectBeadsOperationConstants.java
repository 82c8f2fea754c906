/*
 * Minimum and maximum pairs for loop count, time in seconds, custom position and custom speed; the
 * screen passes the time, position and speed pairs to its range validators and numeric
 * representations.
 */
package com.valnorex.maght.collectbeadsoperation;

import lombok.experimental.UtilityClass;

@UtilityClass
class CollectBeadsOperationConstants {

    public static final int MIN_LOOP_RANGE = 1;
    public static final int MAX_LOOP_RANGE = 999;

    public static final int MIN_TIME_RANGE = 0;
    public static final int MAX_TIME_RANGE = 59;

    public static final int MIN_POSITION_RANGE = 0;
    public static final int MAX_POSITION_RANGE = 999;

    public static final int MIN_SPEED_RANGE = 1;
    public static final int MAX_SPEED_RANGE = 10;
}
