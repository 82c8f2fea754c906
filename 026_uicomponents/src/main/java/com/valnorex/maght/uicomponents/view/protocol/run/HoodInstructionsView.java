/*
 * Builds a JavaFX panel of hood instructions: a header badge with a summary button, then a column
 * with a close-hood and an open-hood image, their instruction labels, and a centred info line.
 * Only the static hoodInstructions factory creates it, and the constructor builds the node tree at
 * once. Extract callbacks inside setInstructionsView store the two images and two labels in
 * fields. setIsOpenHoodInstruction later uses those fields to choose which image and label pair is
 * visible. At first the open-hood pair shows and the close-hood pair is hidden.
 */
package com.valnorex.maght.uicomponents.view.protocol.run;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QImageView.imageView;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header3;
import static com.valnorex.maght.uicomponents.QRegion.region;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QImageView;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.view.protocol.run.info.HoodInstructionsViewInfo;

import javafx.scene.layout.Priority;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class HoodInstructionsView extends QVBox {

    private static final String OPEN_HOOD_IMG_URL = "open-hood.png";
    private static final String CLOSE_HOOD_IMG_URL = "close-hood.png";

    /**
     * Set only by the extract callbacks in setInstructionsView, so they are null until that method
     * runs and point at whichever nodes it built last.
     */
    private QImageView closeImage;
    private QImageView openImage;

    private QLabel closeInstruction;
    private QLabel openInstruction;

    private HoodInstructionsView(HoodInstructionsViewInfo info) {
        setInstructionsView(info);
        styleClasses("plate-instructions-view");
    }

    /**
     * Replaces every child with setAll, so the initial state always matches
     * setIsOpenHoodInstruction(true): close image and label hidden, open ones visible.
     */
    private void setInstructionsView(HoodInstructionsViewInfo info) {
        getChildren().setAll(
            hbox(
                vbox(
                    QLabel.button(info.header()))
                    .horizontalGrow(Priority.ALWAYS)
                    .styleClasses("instruction-badge"),
                QButton.secondaryIconButton(
                    Icons.PROTOCOL_SUMMARY,
                    event -> log.info("Summary button clicked")
                ).styleClasses("summary-button")
            ).styleClasses("badge-with-button"),
            vbox(
                imageView(CLOSE_HOOD_IMG_URL)
                    .hidden(true)
                    .extract(view -> closeImage = view),
                imageView(OPEN_HOOD_IMG_URL)
                    .extract(view -> openImage = view),
                hbox(
                    header3(info.closeInstruction())
                        .hidden(true)
                        .extract(header -> closeInstruction = header)
                        .styleClasses("instruction-label"),
                    header3(info.openInstruction())
                        .extract(header -> openInstruction = header)
                        .styleClasses("instruction-label")
                ).styleClasses("instruction-label-box"),
                hbox(
                    region().horizontalGrow(Priority.ALWAYS),
                    icon(Icons.INFO),
                    body1(info.infoInstruction()),
                    region().horizontalGrow(Priority.ALWAYS)
                ).styleClasses("info-container")
            ).styleClasses("instruction-container")
        );
    }

    /**
     * Passes this view to the extractor and returns it, so a caller can keep a reference while
     * still chaining calls.
     */
    public HoodInstructionsView extractInstructionsView(Extractor<HoodInstructionsView> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * True shows the open-hood image and label and hides the close-hood ones, and false does the
     * reverse, so each call leaves exactly one pair visible.
     */
    public HoodInstructionsView setIsOpenHoodInstruction(boolean isOpenHood) {
        closeImage.hidden(isOpenHood);
        closeInstruction.hidden(isOpenHood);
        openImage.hidden(!isOpenHood);
        openInstruction.hidden(!isOpenHood);
        return this;
    }

    public static HoodInstructionsView hoodInstructions(final HoodInstructionsViewInfo info) {
        return new HoodInstructionsView(info);
    }

}
