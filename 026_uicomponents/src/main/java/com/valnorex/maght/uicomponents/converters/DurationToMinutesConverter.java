/*
 * Converts a duration to whole minutes, rounding up any leftover seconds: 2m30s becomes 3, while
 * exactly 2m, or 2m plus only nanoseconds, stays 2.
 */
package com.valnorex.maght.uicomponents.converters;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import lombok.experimental.UtilityClass;

@UtilityClass
public class DurationToMinutesConverter {
    public static long toMinutes(final Duration duration) {
        return roundUpMinutesIfRequired(duration).toMinutes();
    }

    private static Duration roundUpMinutesIfRequired(final Duration duration) {
        return duration.toSecondsPart() > 0 ? duration.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1) : duration;
    }
}
