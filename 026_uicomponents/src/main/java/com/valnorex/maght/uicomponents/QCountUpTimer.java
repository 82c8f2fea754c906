/*
 * A label that shows elapsed time as mm:ss. A one-second Timeline repeats indefinitely,
 * incrementing a seconds counter and rewriting the text. start and stop act only when the timeline
 * is not running or is running. reset stops the timeline, zeroes the counter and refreshes the
 * text.
 */
package com.valnorex.maght.uicomponents;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.util.Duration;

public final class QCountUpTimer extends QLabel {

    private static final String RESET_LABEL = "00:00";
    private static final String CURRENT_TIME_FORMAT = "%02d:%02d";
    private static final String TIMER_STYLE_CLASS = "text-header2";

    private final Timeline tickTimeLine;
    private int seconds = 0;

    private QCountUpTimer() {
        getStyleClass().add(TIMER_STYLE_CLASS);
        setText(RESET_LABEL);
        this.tickTimeLine = new Timeline(new KeyFrame(
                Duration.seconds(1),
                event -> {
                    seconds++;
                    updateLabel();
                }
        ));
        this.tickTimeLine.setCycleCount(Animation.INDEFINITE);
    }

    private void updateLabel() {
        // Minutes never roll over into hours: 125 seconds shows 02:05, and 3725 shows 62:05.
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        setText(String.format(CURRENT_TIME_FORMAT, minutes, remainingSeconds));
    }

    public void start() {
        if (tickTimeLine.getStatus() != Animation.Status.RUNNING) {
            tickTimeLine.play();
        }
    }

    public void stop() {
        if (tickTimeLine.getStatus() == Animation.Status.RUNNING) {
            tickTimeLine.stop();
        }
    }

    public void reset() {
        stop();
        seconds = 0;
        // The counter is zeroed at once, but the text refresh is queued on the JavaFX application
        // thread.
        Platform.runLater(this::updateLabel);
    }

    public static QCountUpTimer countUpTimer() {
        return new QCountUpTimer();
    }
}
