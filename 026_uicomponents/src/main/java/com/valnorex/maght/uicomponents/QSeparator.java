/*
 * Fluent wrapper around the JavaFX Separator: each setter applies a property and returns the same
 * separator for chaining. The private Lombok constructor leaves the two factories as the only way
 * to create one, and the no-argument factory defaults to horizontal.
 */
package com.valnorex.maght.uicomponents;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class QSeparator extends Separator {

    public QSeparator orientation(final Orientation orientation) {
        setOrientation(orientation);
        return this;
    }

    /**
     * The extractor is typed to the plain Separator, so it receives this object seen as its base
     * class.
     */
    public QSeparator extract(final Extractor<Separator> extractor) {
        extractor.extract(this);
        return this;
    }

    public QSeparator styleClasses(final String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    public QSeparator id(final String id) {
        setId(id);
        return this;
    }

    /**
     * Sets an HBox grow constraint on this node, which only takes effect when its parent is an
     * HBox.
     */
    public QSeparator horizontalGrow(final Priority priority) {
        HBox.setHgrow(this, priority);
        return this;
    }

    public QSeparator padding(final Insets insets) {
        setPadding(insets);
        return this;
    }

    public static QSeparator separator() {
        return new QSeparator().orientation(Orientation.HORIZONTAL);
    }

    public static QSeparator separator(final Orientation orientation) {
        return new QSeparator().orientation(orientation);
    }
}
