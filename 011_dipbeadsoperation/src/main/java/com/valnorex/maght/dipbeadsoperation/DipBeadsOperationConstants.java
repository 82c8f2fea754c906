/*
 * Bounds for the custom bead speed that the screen's numeric editor shows and validates.
 */
package com.valnorex.maght.dipbeadsoperation;

import lombok.experimental.UtilityClass;

@UtilityClass
final class DipBeadsOperationConstants {

    public static final int MIN_SPEED_RANGE = 1;
    public static final int MAX_SPEED_RANGE = 10;
}
