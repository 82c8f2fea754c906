package com.valnorex.maght.uicomponents;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * QF version of pane for easier fluent coding
 */
public class QPane extends Pane {

    public QPane id(final String id) {
        setId(id);
        return this;
    }

    /**
     * Adds children to the internal nodes structure.
     *
     * @param nodes Children that are going to be added
     * @return self
     */
    public QPane addChildren(Node... nodes) {
        // JavaFX child lists reject the same node twice with an IllegalArgumentException. A node
        // that already belongs to another parent is moved here.
        getChildren().addAll(nodes);
        return this;
    }

    /**
     * Removes old style classes and set new ones that are given as parameters.
     *
     * @param styleClasses Style classes that should replace old ones.
     * @return self
     */
    public QPane replaceStyleClass(String... styleClasses) {
        // Clears all existing classes, including those added earlier through styleClasses.
        getStyleClass().setAll(styleClasses);
        return this;
    }

    /**
     * Adds to existing list of style classes the new ones that was given as a parameter
     *
     * @param styleClasses Style classes appended to existing ones.
     * @return self
     */
    public QPane styleClasses(String... styleClasses) {
        // Appends only. Existing classes stay, and repeating one adds a duplicate entry.
        getStyleClass().addAll(styleClasses);
        return this;
    }

    /**
     * Width of the Region
     *
     * @param value Set internal width value
     * @return self
     */
    public QPane width(double value) {
        // Setting min, pref and max to one value pins the width, so a parent can neither stretch
        // nor shrink the pane.
        setMinWidth(value);
        setPrefWidth(value);
        setMaxWidth(value);
        return this;
    }

    /**
     * Height of the Region
     *
     * @param value Set internal height value
     * @return self
     */
    public QPane height(double value) {
        // Same pinning as width, applied to the height.
        setMinHeight(value);
        setPrefHeight(value);
        setMaxHeight(value);
        return this;
    }

    /**
     * Extract pattern
     *
     * @param extractor Code block where we are going to put code (like listening, etc.) for region
     * @return self
     */
    public QPane extract(Extractor<QPane> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Sets internal pickOnBounds property
     *
     * @param value New value of property
     * @return self
     */
    public QPane pickOnBounds(boolean value) {
        setPickOnBounds(value);
        return this;
    }

    /**
     * Clip node used for clipping current object
     *
     * @param clip New clip node
     * @return self
     */
    public QPane clip(Node clip) {
        // JavaFX rejects a clip node that is already in a scene graph or already clips another
        // node.
        setClip(clip);
        return this;
    }

    /**
     * Set current vbox grow
     *
     * @param priority New grow policy
     * @return self
     */
    public QPane verticalGrow(Priority priority) {
        // Stored as a layout constraint on this node. It only takes effect while the parent is a
        // VBox.
        VBox.setVgrow(this, priority);
        return this;
    }

    /**
     * Creates a QF compatible object of pane.
     *
     * @param children Children of {@link QPane} object
     * @return new instance of QPane
     */
    public static QPane pane(Node... children) {
        // With no arguments this returns an empty pane.
        return new QPane().addChildren(children);
    }
}
