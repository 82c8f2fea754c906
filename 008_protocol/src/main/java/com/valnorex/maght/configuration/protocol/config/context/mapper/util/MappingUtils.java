/*
 * Static helpers that the MapStruct mappers call to move values between the context's
 * CustomizableValue types and the step's CustomizableProperty types, and to split or join
 * durations. mapCustomizableValue fills a supplied target from a value, while
 * mapCustomizableProperty builds a value from a property's custom or predefined part.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToMinutes;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToSeconds;
import com.valnorex.maght.configuration.protocol.config.context.utils.CustomizableValue;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.CustomizableProperty;

import java.time.Duration;
import java.util.Objects;
import java.util.function.Function;

import lombok.experimental.UtilityClass;

import org.jetbrains.annotations.Nullable;

@UtilityClass
public class MappingUtils {

    /**
     * Returns null for a null source, discarding the given target; otherwise the target's two
     * setters are handed to the source's action chain, which decides which one runs. A null target
     * comes back as null without the chain being run.
     */
    @Nullable
    public static <P, C, T extends CustomizableProperty<P, C>> T mapCustomizableValue(
            final CustomizableValue<P, C> source,
            final T target
    ) {
        if (Objects.isNull(source)) {
            return null;
        }

        if (Objects.nonNull(target)) {
            source
                    .actionWhenPredefined(target::setPredefined)
                    .whenCustom(target::setCustom)
                    .run();
        }

        return target;
    }

    /**
     * Custom is checked first, so a property with both parts set maps through targetCustomSetter.
     */
    @Nullable
    public static <P, C, R> R mapCustomizableProperty(
            final Function<C, R> targetCustomSetter,
            final Function<P, R> targetPredefinedSetter,
            final CustomizableProperty<P, C> input
    ) {
        if (Objects.isNull(input)) {
            return null;
        }

        C custom = input.getCustom();
        P predefined = input.getPredefined();

        if (Objects.nonNull(custom)) {
            return targetCustomSetter.apply(custom);
        } else if (Objects.nonNull(predefined)) {
            return targetPredefinedSetter.apply(predefined);
        }

        // if both are null, then return null
        return null;
    }

    /**
     * Whole minutes only, truncated: 125 seconds gives 2. Math.toIntExact throws
     * ArithmeticException when the minute count does not fit an int.
     */
    @ToMinutes
    public static int mapToMinutes(final long durationInSeconds) {
        return Math.toIntExact(Duration.ofSeconds(durationInSeconds).toMinutes());
    }

    /**
     * Seconds left within the last minute: 125 seconds gives 5, so this and mapToMinutes together
     * split 125 into 2 minutes and 5 seconds.
     */
    @ToSeconds
    public static int mapToSeconds(final long durationInSeconds) {
        return Duration.ofSeconds(durationInSeconds).toSecondsPart();
    }

    /**
     * Converts a duration in minutes and seconds into a duration in seconds.
     *
     * @param minutes number of minutes
     * @param seconds number of seconds
     * @return complete number of seconds between minutes and seconds
     */
    public static long mapToDurationInSeconds(final int minutes, final int seconds) {
        final Duration minutesDuration = Duration.ofMinutes(minutes);
        // Seconds are not limited to 0 to 59: (2, 5) gives 125, and (1, 90) gives 150.
        return minutesDuration.getSeconds() + seconds;
    }

}
