/*
 * Converts a count of seconds to whole minutes, rounding any leftover seconds up.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.time;

import java.time.Duration;

import lombok.experimental.UtilityClass;

@UtilityClass
public class TimeConverter {

    public static int convertToMinutes(final long estimatedDuration) {
        Duration duration = Duration.ofSeconds(estimatedDuration);
        // Example: 125 s is 2 min 5 s, so the result is 3; 120 s gives 2.
        return (int) (duration.toSecondsPart() > 0 ? duration.plusMinutes(1).toMinutes() : duration.toMinutes());
    }
}
