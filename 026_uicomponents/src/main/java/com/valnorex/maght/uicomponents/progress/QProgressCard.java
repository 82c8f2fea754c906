package com.valnorex.maght.uicomponents.progress;

import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.beans.value.ObservableStringValue;

/**
 * A Progress Card widget for use as progress indicator, consists of a spinner and a header
 */
public final class QProgressCard extends QVBox {

    /**
     * The size of the internal spinner.
     */
    private static final int SPINNER_SIZE = 100;

    private QProgressCard(final ObservableStringValue progressText) {
        super();

        styleClasses("q-progress-card");
        // The spinner rotates from creation, so the card animates once built. It fits a 100 by 100
        // box above a header that follows progressText.
        addChildren(
                QSpinner.spinner(SPINNER_SIZE, SPINNER_SIZE),
                QLabel.header2(progressText)
        );
    }

    /**
     * Creates a new ProgressCard
     *
     * @param progressText the text to display
     * @return a new QProgressCard
     */
    public static QProgressCard progressCard(final ObservableStringValue progressText) {
        return new QProgressCard(progressText);
    }

}
