/*
 * Fluent wrapper around the JavaFX ScrollPane: each setter applies a property and returns the same
 * pane so calls can be chained. Lombok makes the no-argument constructor private, so instances
 * come from scrollPane(content), which also sets the content that getContentBounds relies on.
 */
package com.valnorex.maght.uicomponents;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class QScrollPane extends ScrollPane {
    public QScrollPane focusTraversable(final boolean value) {
        setFocusTraversable(value);
        return this;
    }

    public QScrollPane viewportSize(final double width, final double height) {
        setPrefViewportWidth(width);
        setPrefViewportHeight(height);
        return this;
    }

    /**
     * Sets both min and preferred height, unlike viewportSize, which sets only the preferred
     * sizes.
     */
    public QScrollPane viewportHeight(final double value) {
        setMinViewportHeight(value);
        setPrefViewportHeight(value);
        return this;
    }

    public QScrollPane viewportWidth(final double value) {
        setMinViewportWidth(value);
        setPrefViewportWidth(value);
        return this;
    }

    public QScrollPane vbarPolicy(final ScrollPane.ScrollBarPolicy policy) {
        setVbarPolicy(policy);
        return this;
    }

    public QScrollPane hbarPolicy(final ScrollPane.ScrollBarPolicy policy) {
        setHbarPolicy(policy);
        return this;
    }

    public QScrollPane extract(final Extractor<QScrollPane> extractor) {
        extractor.extract(this);
        return this;
    }

    public QScrollPane styleClasses(final String... styleClass) {
        getStyleClass().addAll(styleClass);
        return this;
    }

    /**
     * Exposes the content's local bounds as a property, so callers can derive values that follow
     * the content height. It needs content to be set.
     */
    public ReadOnlyObjectProperty<Bounds> getContentBounds() {
        return getContent().boundsInLocalProperty();
    }

    public static QScrollPane scrollPane(final Node content) {
        var scrollPane = new QScrollPane();
        scrollPane.setContent(content);
        return scrollPane;
    }
}
