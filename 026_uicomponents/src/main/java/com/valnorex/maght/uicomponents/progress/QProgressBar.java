package com.valnorex.maght.uicomponents.progress;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.animation.Animation;
import javafx.animation.TranslateTransition;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * A sliding progress bar with a cursor moving from the left side to the right, clipped to the visible track
 */
public class QProgressBar extends QVBox {

    /**
     * The duration in seconds of one sliding animation of the progress bar from the left to the right side
     * of the track
     */
    private static final int TRANSITION_DURATION = 3;

    /**
     * The width of the progressbar
     */
    private static final double TRACK_WIDTH = 295d;

    /**
     * The height of the progressbar
     */
    private static final double TRACK_HEIGHT = 11d;

    /**
     * The corner diameter of the progressbar, for the clipping region
     */
    private static final int TRACK_BORDER_DIAMETER = 10;

    /**
     * The width of the indicator
     */
    private static final double INDICATOR_WIDTH = 100d;

    private QStackPane progressBar;

    private QVBox progressIndicator;

    private TranslateTransition transition;

    @SuppressWarnings("java:S2111") // Ignore double in comparisons SONAR S2111
    private QProgressBar() {
        super();

        getChildren().setAll(QStackPane.stackPane(
                vbox().styleClasses("progress-track"),
                vbox().styleClasses("progress-indicator").extract(indicator -> progressIndicator = indicator)
        ).extract(pane -> progressBar = pane));

        styleClasses("progress-bar");

        // The clip matches the track size and rounded corners, so the indicator is hidden wherever
        // it slides outside the track.
        Rectangle clip = new Rectangle(TRACK_WIDTH, TRACK_HEIGHT);
        clip.setArcWidth(TRACK_BORDER_DIAMETER);
        clip.setArcHeight(TRACK_BORDER_DIAMETER);

        progressBar.setClip(clip);

        // The animation runs as soon as the bar is constructed.
        playAnimation();
    }

    /**
     * Starts the transition for creating the progress bar animation
     */
    @SuppressWarnings("java:S2111") // Ignore double in comparisons SONAR S2111
    public void playAnimation() {
        stopAnimation();
        transition = new TranslateTransition(Duration.seconds(TRANSITION_DURATION), progressIndicator);
        // The stack pane centers its children, so (295 + 100) / 2 = 197.5 puts the indicator just
        // outside the track. At -197.5 its right edge sits at -147.5, the track's left edge. At
        // +197.5 its left edge meets the right edge.
        transition.setFromX(-((TRACK_WIDTH + INDICATOR_WIDTH) / 2));
        transition.setToX((TRACK_WIDTH + INDICATOR_WIDTH) / 2);

        // Each cycle restarts at the left, as auto-reverse stays off.
        transition.setCycleCount(Animation.INDEFINITE);
        transition.setOnFinished(event -> transition.playFromStart());
        transition.play();
    }

    /**
     * Stops the progressbar animation
     */
    public void stopAnimation() {
        if (transition != null) {
            transition.stop();
        }
    }

    /**
     * Hands this bar to the extractor, so a reference can be captured within a fluent expression.
     */
    public QProgressBar extractProgressBar(final Extractor<QProgressBar> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Creates a new instance of QProgressBar
     *
     * @return a new instance of QProgressBar
     */
    public static QProgressBar progressBar() {
        return new QProgressBar();
    }
}
