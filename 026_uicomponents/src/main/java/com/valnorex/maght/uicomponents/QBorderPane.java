/*
 * Wraps BorderPane with setters that return the pane, so its regions, padding, size and style
 * classes can be set in one chained expression.
 */
package com.valnorex.maght.uicomponents;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class QBorderPane extends BorderPane {

    // Instance methods

    public QBorderPane center(Node child) {
        setCenter(child);
        return this;
    }

    public QBorderPane left(Node child) {
        setLeft(child);
        return this;
    }

    public QBorderPane right(Node child) {
        setRight(child);
        return this;
    }

    public QBorderPane top(Node child) {
        setTop(child);
        return this;
    }

    public QBorderPane bottom(Node child) {
        setBottom(child);
        return this;
    }

    public QBorderPane padding(Insets value) {
        setPadding(value);
        return this;
    }

    /**
     * Pinning min, max and pref to one value fixes the width, so the parent cannot resize the
     * pane; height does the same vertically.
     */
    public QBorderPane width(double value) {
        setMinWidth(value);
        setMaxWidth(value);
        setPrefWidth(value);
        return this;
    }

    public QBorderPane height(double value) {
        setMinHeight(value);
        setMaxHeight(value);
        setPrefHeight(value);
        return this;
    }

    /**
     * Appends to the existing style classes rather than replacing them; repeated calls can add the
     * same class twice.
     */
    public QBorderPane styleClasses(String ... value) {
        getStyleClass().addAll(value);
        return this;
    }

    // Static creators

    public static QBorderPane borderPane() {
        return new QBorderPane();
    }
}
