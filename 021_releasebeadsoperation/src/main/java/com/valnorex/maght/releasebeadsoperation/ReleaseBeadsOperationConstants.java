/*
 * Numeric limits for release-beads fields. The top and bottom position ranges are offset by one:
 * top runs from 1 to 100 and bottom from 0 to 99.
 */
package com.valnorex.maght.releasebeadsoperation;

import lombok.experimental.UtilityClass;

@UtilityClass
class ReleaseBeadsOperationConstants {

    public static final int MIN_TIME_RANGE = 0;
    public static final int MAX_TIME_RANGE = 59;
    public static final float MIN_FREQUENCY_RANGE = 0.5f;
    public static final float MAX_FREQUENCY_RANGE = 17.0f;
    public static final int MIN_TOP_POSITION = 1;
    public static final int MAX_TOP_POSITION = 100;
    public static final int MIN_BOTTOM_POSITION = 0;
    public static final int MAX_BOTTOM_POSITION = 99;

}
