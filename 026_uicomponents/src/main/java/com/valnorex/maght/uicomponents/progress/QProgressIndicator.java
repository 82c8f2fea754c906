package com.valnorex.maght.uicomponents.progress;

import com.valnorex.maght.uicomponents.QCircle;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javafx.animation.Animation;
import javafx.animation.FillTransition;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Duration;

/**
 * A progress indicator made of three lines of dots that fill up one after another
 */
public final class QProgressIndicator extends QVBox {

    private static final Color INACTIVE_COLOR = Color.web("#F3F3F3");

    private static final Color FIRST_LINE_ACTIVE_COLOR = Color.web("#CCE0F3");
    private static final Color SECOND_LINE_ACTIVE_COLOR = Color.web("#87A6D5");
    private static final Color THIRD_LINE_ACTIVE_COLOR = Color.web("#1562AD");

    private static final int FIRST_LINE_LENGTH = 5;
    private static final int SECOND_LINE_LENGTH = 10;
    private static final int TOTAL_LENGTH = 15;

    /**
     * Holds the 15 circles in the order the lines are built: indices 0-4 are the first line, 5-9
     * the second and 10-14 the third.
     */
    private final List<QCircle> dots = new ArrayList<>(TOTAL_LENGTH);

    private Animation animation;

    private QProgressIndicator() {
        styleClasses("progress-indicator");
        // Three lines of five dots make TOTAL_LENGTH. The index thresholds in updateStyleClass
        // depend on this order.
        addChildren(
                line(),
                line(),
                line()
        );
        width(112);
        height(68);
        spacing(2.5);
    }

    /**
     * Start progress animation
     */
    public void animate() {
        // One tick every 300 ms. Ticks 1-15 fill dots 0-14 and the 16th resets them all, so a full
        // cycle takes 4.8 s. A running animation is stopped first, so it does not run on unseen.
        if (animation != null) {
            animation.stop();
        }
        animation = new Timeline(new KeyFrame(Duration.millis(300), new EventHandler<ActionEvent>() {
            private int progress;

            @Override
            public void handle(final ActionEvent actionEvent) {
                // FIRST_LINE_LENGTH * 3 equals TOTAL_LENGTH, the value progress reaches after the
                // last dot.
                if (progress == FIRST_LINE_LENGTH * 3) {
                    progress = 0;
                    removeAllStyleClasses();
                } else {
                    updateStyleClass(progress++);
                }
            }
        }));
        animation.setCycleCount(Animation.INDEFINITE);
        animation.play();
    }

    /**
     * Precondition: animate() has been called, as animation is only assigned there.
     */
    public void stopAnimating() {
        animation.stop();
    }

    /**
     * Helper to create a line of circles
     *
     * @return a line of circles
     */
    private QHBox line() {
        final int circlesInRowLimit = FIRST_LINE_LENGTH;
        QCircle[] items = Stream.generate(() -> QCircle.circle(10.5)).limit(circlesInRowLimit).toArray(QCircle[]::new);
        dots.addAll(Arrays.asList(items));
        return QHBox.hbox(items).spacing(2);
    }

    /**
     * Animates a dot to the active color of its line
     *
     * @param forItem the index of the dot to activate
     */
    private void updateStyleClass(final int forItem) {
        // The fill is queued to the JavaFX application thread. forItem is always below 15 here,
        // because the handler resets at 15.
        Platform.runLater(() -> {
            QCircle dot = dots.get(forItem);
            if (forItem < FIRST_LINE_LENGTH) {
                startAnimation(dot, INACTIVE_COLOR, FIRST_LINE_ACTIVE_COLOR);
            } else if (forItem < SECOND_LINE_LENGTH) {
                startAnimation(dot, INACTIVE_COLOR, SECOND_LINE_ACTIVE_COLOR);
            } else if (forItem < TOTAL_LENGTH) {
                startAnimation(dot, INACTIVE_COLOR, THIRD_LINE_ACTIVE_COLOR);
            }
        });
    }

    /**
     * Animates all dots back to the inactive color
     */
    private void removeAllStyleClasses() {
        Platform.runLater(() -> {
            for (int i = 0; i < TOTAL_LENGTH; i++) {
                QCircle dot = dots.get(i);
                if (i < FIRST_LINE_LENGTH) {
                    startAnimation(dot, FIRST_LINE_ACTIVE_COLOR, INACTIVE_COLOR);
                } else if (i < SECOND_LINE_LENGTH) {
                    startAnimation(dot, SECOND_LINE_ACTIVE_COLOR, INACTIVE_COLOR);
                } else {
                    startAnimation(dot, THIRD_LINE_ACTIVE_COLOR, INACTIVE_COLOR);
                }
            }
        });
    }

    /**
     * Start a filling animation to indicate the change of one dot
     *
     * @param dot the dot to start the animation on
     * @param startColor the color to start the animation with
     * @param endColor the color to end with
     */
    private void startAnimation(final Circle dot, final Color startColor, final Color endColor) {
        // 20 ms is far shorter than the 300 ms tick, so each fade ends before the next dot starts.
        new FillTransition(Duration.millis(20), dot, startColor, endColor).play();
    }

    /**
     * Creates a new progress indicator
     *
     * @return a new progress indicator
     */
    public static QProgressIndicator progressIndicator() {
        return new QProgressIndicator();
    }

}
