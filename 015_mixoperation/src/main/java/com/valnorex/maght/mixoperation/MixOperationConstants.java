/*
 * Holds the numeric bounds used by the mix operation editor for minutes, seconds, loop count,
 * number of suboperations and the top, bottom and custom position values. It holds only constants
 * and is never instantiated.
 */
package com.valnorex.maght.mixoperation;

final class MixOperationConstants {

    public static final int MIN_MINUTES_RANGE = 0;
    public static final int MAX_MINUTES_RANGE = 999;
    public static final int MIN_SECONDS_RANGE = 0;
    public static final int MAX_SECONDS_RANGE = 59;
    public static final int MIN_LOOP_RANGE = 1;
    public static final int MIN_SUBOPERATIONS_NUM = 1;
    public static final int MAX_LOOP_RANGE = 999;
    public static final int MIN_TOP_POSITION = 1;
    public static final int MAX_TOP_POSITION = 100;
    public static final int MIN_BOTTOM_POSITION = 0;
    public static final int MAX_BOTTOM_POSITION = 99;
    public static final int MIN_CUSTOM_POSITION = 0;
    public static final int MAX_CUSTOM_POSITION = 100;


    /**
     * Throws so that even reflective construction of this constants holder fails.
     */
    private MixOperationConstants() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
