/*
 * Turns durations into display text, either as a fixed HH:MM:SS clock string or as localized hour,
 * minute and second phrases fetched from a string provider.
 */
package com.valnorex.maght.uicomponents.converters;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;

import java.time.Duration;

import lombok.experimental.UtilityClass;

@UtilityClass
public class DurationToStringConverter {
    private static final String SPACE = " ";

    public static String durationToString(final Duration duration) {
        // Uses the hour part modulo 24, so days are dropped: 25 hours gives 01:00:00.
        return String.format("%02d:%02d:%02d", duration.toHoursPart(), duration.toMinutesPart(), duration.toSecondsPart());
    }

    public static String stepAttributeDurationToString(final Duration duration, final UiComponentsStringProvider stringProvider) {
        int hoursPart = duration.toHoursPart();
        int minutesPart = duration.toMinutesPart();
        int secondsPart = duration.toSecondsPart();

        StringBuilder result = new StringBuilder();

        if (hoursPart > 0) {
            result.append(getString(stringProvider, UiComponentsStringId.HOURS, hoursPart)).append(SPACE);
        }
        if (minutesPart > 0) {
            result.append(getString(stringProvider, UiComponentsStringId.MINUTES, minutesPart)).append(SPACE);
        }
        // Seconds are shown when non-zero, or when no hours or minutes were written, so a zero
        // duration still yields the seconds phrase for 0. A duration of 1h 5m 0s yields only the
        // hour and minute phrases, with the trailing space trimmed.
        if ((result.isEmpty() && secondsPart == 0) || secondsPart > 0) {
            result.append(getString(stringProvider, UiComponentsStringId.SECONDS, secondsPart));
        }

        return result.toString().trim();
    }

    private static String getString(final UiComponentsStringProvider stringProvider, final UiComponentsStringId stringId,
                                    final Object... args) {
        // Reads the binding's current value once, so the returned text does not follow later
        // changes of the provider's strings.
        return stringProvider.getStringBinding(stringId, args).get();
    }
}
