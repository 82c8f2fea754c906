/*
 * Formats a LocalDateTime with a pattern string, either as text or parsed into an Integer.
 */
package com.valnorex.maght.coreui.datetime;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.experimental.UtilityClass;

@UtilityClass
public class DateTimeFormatUtils {

    public static Integer formattedIntegerDateTime(final LocalDateTime dateTime, final String datePattern) {
        // The pattern must produce digits only. For example, "yyyyMMdd" gives an eight-digit
        // number, but "dd.MM.yyyy" throws NumberFormatException.
        return Integer.parseInt(formattedDateTime(dateTime,datePattern));
    }

    public static String formattedDateTime(final LocalDateTime dateTime, final String datePattern) {
        var formatter = DateTimeFormatter.ofPattern(datePattern);
        return formatter.format(dateTime);
    }
}
