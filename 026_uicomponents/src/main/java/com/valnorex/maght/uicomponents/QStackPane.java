/*
 * Wraps JavaFX StackPane in a fluent builder: each instance method sets one or a few properties or
 * constraints and returns this, so a pane can be built, styled and captured in one expression. The
 * static factories create the pane and fill it through addChildren, and extract hands the
 * half-built pane to a callback so a caller can keep a reference partway through the chain.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.util.stream.Stream;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class QStackPane extends StackPane {

    /**
     * Sets an HBox growth constraint on this node, and only an HBox laying out its parent reads
     * it; inside other containers it has no effect.
     */
    public QStackPane horizontalGrow(final Priority priority) {
        HBox.setHgrow(this, priority);
        return this;
    }

    public QStackPane verticalGrow(final Priority priority) {
        VBox.setVgrow(this, priority);
        return this;
    }

    public QStackPane styleClasses(final String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    public QStackPane visible(final boolean visibility) {
        setVisible(visibility);
        return this;
    }

    public QStackPane pickOnBounds(final boolean value) {
        setPickOnBounds(value);
        return this;
    }

    public QStackPane id(final String id) {
        setId(id);
        return this;
    }

    /**
     * Marks the pane as a button for accessibility and uses the identifier as its accessible text,
     * unlike id, which sets the CSS id.
     */
    public QStackPane identifier(final String identifier) {
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    /**
     * Pins the width by giving min, pref and max the same value, so a parent layout can neither
     * stretch nor shrink it.
     */
    public QStackPane width(final double value) {
        setMinWidth(value);
        setPrefWidth(value);
        setMaxWidth(value);
        return this;
    }

    public QStackPane alignment(final Pos position) {
        setAlignment(position);
        return this;
    }

    public QStackPane viewOrder(final double value) {
        setViewOrder(value);
        return this;
    }

    public QStackPane layout(final double coordinateX, final double coordinateY) {
        setLayoutX(coordinateX);
        setLayoutY(coordinateY);
        return this;
    }

    public QStackPane extract(final Extractor<QStackPane> extractor) {
        extractor.extract(this);
        return this;
    }

    QStackPane addChildren(final Node... elements) {
        getChildren().addAll(elements);
        return this;
    }

    public QStackPane padding(final Insets value) {
        setPadding(value);
        return this;
    }

    public QStackPane stylesheet(final Class<?> clazz, final String path) {
        StylesheetHelper.loadStylesheet(this, clazz, path);
        return this;
    }

    /**
     * Adds the handler alongside any earlier ones instead of replacing them, so repeated calls
     * stack handlers.
     */
    public QStackPane onClick(final EventHandler<MouseEvent> handler) {
        addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    public static QStackPane resizableStackPane(final Node... elements) {
        return stackPane(elements)
                .verticalGrow(Priority.ALWAYS);
    }

    /**
     * Consumes the stream, and each element becomes a child in encounter order.
     */
    public static QStackPane stackPane(final Stream<? extends Node> stream) {
        return new QStackPane().addChildren(stream.toArray(Node[]::new));
    }

    public static QStackPane stackPane(final Node... elements) {
        return new QStackPane().addChildren(elements);
    }
}
