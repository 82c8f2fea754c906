package com.valnorex.maght.uicomponents.progress;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QImageView;

import javafx.animation.Interpolator;
import javafx.animation.RotateTransition;
import javafx.util.Duration;

public final class QSpinner extends QImageView {

    private static final Duration DEFAULT_DURATION = Duration.seconds(3);

    private static final String SPINNER_URL = "spinner.png";

    /**
     * Built at field initialization, before the constructor body runs, and targets this image view
     * itself.
     */
    private final RotateTransition rotateTransition = new RotateTransition(DEFAULT_DURATION, this);

    private QSpinner() {
        super(SPINNER_URL);
        // Every spinner rotates from construction on, so start() is only needed after stop().
        addRotationAnimation();
    }

    /**
     * Initiates the continuous rotation animation of the spinner
     */
    private void addRotationAnimation() {
        // One full turn per cycle at constant speed, so the cycles join without easing. One turn
        // takes 3 s by default.
        rotateTransition.setByAngle(360);
        rotateTransition.setCycleCount(RotateTransition.INDEFINITE);
        rotateTransition.setInterpolator(Interpolator.LINEAR);

        rotateTransition.play();
    }

    /**
     * Sets a new duration for the animation
     *
     * @param durationInSeconds time in seconds for a full cycle of the spinner
     * @return this for chaining
     */
    public QSpinner duration(final int durationInSeconds) {
        // A running transition ignores a new duration until it is stopped and played again. This
        // also restarts a stopped spinner.
        rotateTransition.stop();
        rotateTransition.setDuration(Duration.seconds(durationInSeconds));
        rotateTransition.play();
        return this;
    }

    /**
     * Sets the number of cycles the spinner should execute
     *
     * @param numberOfCycles number of cycles the spinner should do
     * @return this for chaining
     */
    public QSpinner cycleCount(final int numberOfCycles) {
        // Same stop-and-play order as duration(), so a stopped spinner starts again.
        rotateTransition.stop();
        rotateTransition.setCycleCount(numberOfCycles);
        rotateTransition.play();
        return this;
    }

    /**
     * Starts the spinner animation
     *
     * @return this for chaining
     */
    public QSpinner start() {
        rotateTransition.play();
        return this;
    }

    /**
     * Stops the spinner animation
     *
     * @return this for chaining
     */
    public QSpinner stop() {
        rotateTransition.stop();
        return this;
    }

    public QSpinner extractSpinner(final Extractor<QSpinner> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Helper method for creating a new rotating spinner
     *
     * @return a new rotating spinner
     */
    public static QSpinner spinner() {
        return new QSpinner();
    }

    /**
     * Create a spinner with automatically rotating applied
     *
     * @param height the height for the spinner
     * @param width the width for the spinner
     * @return a rotating spinner
     */
    public static QSpinner spinner(final double height, final double width) {
        // With the ratio preserved, the image scales to fit inside height by width. Height comes
        // first in the parameters.
        QSpinner spinner = new QSpinner();
        spinner.setPreserveRatio(true);
        spinner.setFitHeight(height);
        spinner.setFitWidth(width);

        return spinner;
    }
}
