/*
 * A JavaFX StringBinding that shows one fixed date-time formatted with one pattern.
 */
package com.valnorex.maght.coreui.datetime;

import java.time.LocalDateTime;

import javafx.beans.binding.StringBinding;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class FormattedDateTimeBinding extends StringBinding {

    private final LocalDateTime dateTime;
    private final String datePattern;

    /**
     * No dependencies are bound, so the value is computed on the first read and stays valid unless
     * invalidate() is called.
     */
    @Override
    protected String computeValue() {
        return DateTimeFormatUtils.formattedDateTime(dateTime,datePattern);
    }

    public static FormattedDateTimeBinding formattedDateTimeBinding(final LocalDateTime dateTime, final String datePattern) {
        return new FormattedDateTimeBinding(dateTime,datePattern);
    }
}
