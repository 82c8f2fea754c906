/*
 * Builds an adapter card: a top part with an icon and a name, a bottom part shown only in
 * slider-pocket mode, and a success badge stacked over them. The success, error, selected and
 * disabled states exist only as CSS pseudo-classes on the card, which is what isError reads and
 * what other components can observe. The fluent setters return the card for chaining.
 */
package com.valnorex.maght.uicomponents;

import static com.valnorex.maght.uicomponents.Icons.DONE;
import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.header6;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static javafx.css.PseudoClass.getPseudoClass;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.scene.layout.StackPane;

public class QAdapter extends StackPane {

    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String SELECTED = "selected";
    private static final String DISABLED = "disabled";

    /**
     * Captured through extract in the constructor; isInSliderPocket needs both of them before its
     * first call there.
     */
    private QIcon successBadge;
    private QVBox bottomPart;

    /**
     * A null name becomes an empty string property, so the header always has a value to show.
     */
    private QAdapter(ObservableStringValue name) {
        if (name == null) {
            name = new SimpleStringProperty("");
        }
        getChildren().addAll(
                vbox(
                        vbox(
                                icon(REPORT),
                                header6(name)
                                        .styleClasses("adapter-name")
                        )
                                .styleClasses("adapter-top-part"),
                        vbox()
                                .extract(node -> bottomPart = node)
                                .styleClasses("adapter-bottom-part")
                )
                        .styleClasses("adapter-base"),
                icon(DONE)
                        .extract(node -> successBadge = node)
                        .styleClasses("success-badge")
        );
        getStyleClass().setAll("qadapter");
        // Starts in the compact 44 px layout with the bottom part hidden.
        this.isInSliderPocket(false);
    }

    /**
     * Setting min, pref and max to one value fixes the height, so the parent cannot stretch or
     * shrink the card.
     */
    public QAdapter height(final double val) {
        setMinHeight(val);
        setPrefHeight(val);
        setMaxHeight(val);
        return this;
    }

    public QAdapter isInSliderPocket(final boolean isInSliderPocket) {
        // Pocket mode adds a 24 px bottom part, so the card grows from 44 to 68 px and the badge
        // moves from -22 to -34 px; managed false keeps the hidden part out of layout.
        double bottomPartHeight = isInSliderPocket ? 24 : 0;
        this.bottomPart.height(bottomPartHeight);
        this.height(isInSliderPocket ? 68 : 44);
        this.bottomPart.setVisible(isInSliderPocket);
        this.bottomPart.setManaged(isInSliderPocket);
        this.successBadge.setTranslateY(isInSliderPocket ? -40 + 6 : -22);
        this.successBadge.setTranslateX(-65);
        // Applies the new sizes to the children at once instead of at the next layout pass.
        layout();
        return this;
    }

    public QAdapter success() {
        // Success and error clear each other, so after either call at most one of them is set.
        this.pseudoClassStateChanged(getPseudoClass(SUCCESS), true);
        this.pseudoClassStateChanged(getPseudoClass(ERROR), false);
        return this;
    }

    public boolean isError() {
        return this.getPseudoClassStates().contains(getPseudoClass(ERROR));
    }

    public QAdapter error() {
        this.pseudoClassStateChanged(getPseudoClass(ERROR), true);
        this.pseudoClassStateChanged(getPseudoClass(SUCCESS), false);
        return this;
    }

    public QAdapter deselected() {
        return selected(false);
    }

    public QAdapter selected() {
        return selected(true);
    }

    private QAdapter selected(final boolean isSelected) {
        this.pseudoClassStateChanged(getPseudoClass(SELECTED), isSelected);
        return this;
    }

    /**
     * Sets only the CSS state; the node's disable property is left as it is.
     */
    public QAdapter disabled() {
        this.pseudoClassStateChanged(getPseudoClass(DISABLED), true);
        return this;
    }

    public QAdapter enabled() {
        this.pseudoClassStateChanged(getPseudoClass(DISABLED), false);
        return this;
    }

    public QAdapter extract(final Extractor<QAdapter> extractor) {
        extractor.extract(this);
        return this;
    }

    public static QAdapter adapter(ObservableStringValue name) {
        return new QAdapter(name);
    }
}
