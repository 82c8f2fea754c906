package com.valnorex.maght.uicomponents;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Countdown timer label that displays the remaining time
 * as minutes and seconds.
 * <p>
 * The remaining time is computed from the instant the timer
 * was created or last reset, each time {@link #updateTimer()}
 * is called. When it reaches the reset time, the timer is
 * stopped and reset.
 */
public final class QTimer extends QLabel {

    /**
     * Disabled label state, shown when the timer is disabled
     */
    private static final String DISABLED_LABEL = "-:-";

    /**
     * Timer reset label state, shown when the timer
     * reaches the reset time
     */
    private static final String RESET_LABEL = "00:00";

    /**
     * Template that displays minutes and seconds of QTimer
     */
    private static final String CURRENT_TIME_FORMAT = "%02d:%02d";

    /**
     * CSS Style Class for the timer
     */
    private static final String TIMER_STYLE_CLASS = "text-header1";

    /**
     * Initial time
     */
    private final long initialTime;

    /**
     * Reset Time
     */
    private final long resetTime;

    /**
     * Used to store the actual time that
     * will be updated in the text label
     */
    private long actualTime;

    /**
     * Used to define if it keeps updating the time or not
     */
    private boolean isTimerDisabled;

    /**
     * Instant from which the elapsed time is measured
     * when the updateDuration() method is called
     */
    private Instant initialDateTime = Instant.now();

    /**
     * Defines a QTimer with visual representation
     * and its essential attributes
     *
     * @param initialTime defines the time in which the timer starts
     * @param resetTime   defines the time in which the timer resets
     */
    private QTimer(final long initialTime, final long resetTime) {
        this.initialTime = initialTime;
        this.resetTime = resetTime;
        this.actualTime = initialTime;
        getStyleClass().add(TIMER_STYLE_CLASS);
    }

    /**
     * Update time when timer is running
     */
    private void updateDuration() {

        // Rounded to the nearest second: 1499 ms counts as 1 s and 1500 ms as 2 s.
        long elapsedTimeInSeconds = Math.round(initialDateTime.until(Instant.now(), ChronoUnit.MILLIS) / 1000.0);

        // Counts down from initialTime: 120 with 1 s elapsed leaves 119.
        actualTime = initialTime - elapsedTimeInSeconds;

        // Stops first so the last time is written and updates cease. The reset then shows 00:00
        // and restarts the start instant.
        if (actualTime <= resetTime) {
            stopTimer().resetTimer();
        }
    }

    /**
     * Transform the actual amount into the template
     * minutes:seconds and return the text for it
     *
     * @return text - the actual template, e.g. '01:59'
     */
    private String currentTimeInMinutesSeconds() {
        // 119 s gives 01:59. Minutes are not capped, so 3600 s gives 60:00.
        long minutes = actualTime / 60;
        long seconds = actualTime % 60;
        return String.format(CURRENT_TIME_FORMAT, minutes, seconds);
    }

    /**
     * Update label text over screen when timer is running
     */
    public void updateTimer() {
        // Does nothing once stopped or disabled; only disabledTimer(false) lets updates run again.
        if (!isTimerDisabled) {
            updateDuration();
            if (!isTimerDisabled) {
                text(currentTimeInMinutesSeconds());
            }
        }
    }

    /**
     * Pass this timer to the given extractor
     *
     * @return the timer
     */
    public QTimer extractTimer(final Extractor<QTimer> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Disable timer
     *
     * @return the label with the disabled timer for now (-:-)
     */
    public QTimer disabledTimer(final boolean value) {
        // The label shows -:- for either argument. Passing false re-enables updates, and the next
        // updateTimer() overwrites the label.
        text(DISABLED_LABEL);
        this.isTimerDisabled = value;
        return this;
    }

    /**
     * Stop timer
     *
     * @return the timer, stopped
     */
    public QTimer stopTimer() {
        text(currentTimeInMinutesSeconds());
        // The remaining time stays on screen, and updateTimer() leaves it unchanged from now on.
        this.isTimerDisabled = true;
        return this;
    }

    /**
     * Reset timer
     *
     * @return the timer after the reset
     */
    public QTimer resetTimer() {
        text(RESET_LABEL);
        // The countdown runs again from initialTime, measured from now.
        this.initialDateTime = Instant.now();
        return this;
    }

    public static QTimer timer(final long initialTime,
                               final long resetTime) {
        return new QTimer(initialTime, resetTime);
    }
}
