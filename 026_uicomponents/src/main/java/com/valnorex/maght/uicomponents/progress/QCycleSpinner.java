package com.valnorex.maght.uicomponents.progress;

import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

/**
 * A spinner with a label showing the current count out of the total iterations
 */
public final class QCycleSpinner extends QStackPane {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    private QSpinner internalSpinner;
    private QLabel cycleCountLabel;

    private QCycleSpinner() {
        super();

        // The extractors assign both fields while the children are built. The label is added last,
        // so the stack pane draws it over the spinner.
        getChildren().setAll(
                QSpinner.spinner().extractSpinner(spinner -> internalSpinner = spinner),
                QLabel.helper().extract(label -> cycleCountLabel = label)
        );

        styleClasses("qcycle-spinner");
    }

    /**
     * Each call replaces the label text with a new binding built from count and iterations.
     */
    public QCycleSpinner updateCount(final int count, final int iterations) {
        cycleCountLabel.text(stringProvider.getStringBinding(UiComponentsStringId.DIVIDED_PARAMS, count, iterations));
        return this;
    }

    /**
     * Starts the spinner animation
     *
     * @return this for chaining
     */
    public QCycleSpinner start() {
        // The inner spinner already rotates once built, so this is only needed after stop().
        internalSpinner.start();
        return this;
    }

    /**
     * Stops the spinner animation
     *
     * @return this for chaining
     */
    public QCycleSpinner stop() {
        internalSpinner.stop();
        return this;
    }

    /**
     * Create a new CycleSpinner without layout arguments
     *
     * @return a new rotating CycleSpinner
     */
    public static QCycleSpinner cycleSpinner() {
        return new QCycleSpinner();
    }
}
