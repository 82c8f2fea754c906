/*
 * A flow pane with chainable setters for gaps, alignment, id, accessibility, style class,
 * visibility and stylesheet loading. Children can be supplied only through the flowPane factory,
 * because the adding method is private.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

public class QFlowPane extends FlowPane {

    public QFlowPane verticalGap(double spacing) {
        setVgap(spacing);
        return this;
    }

    public QFlowPane horizontalGap(double spacing) {
        setHgap(spacing);
        return this;
    }

    public QFlowPane alignment(Pos alignment) {
        setAlignment(alignment);
        return this;
    }

    private QFlowPane addChildren(Node... items) {
        getChildren().addAll(items);
        return this;
    }

    public QFlowPane id(String id) {
        setId(id);
        return this;
    }

    public QFlowPane identifier(String identifier) {
        // Reports the BUTTON accessible role with the identifier as accessible text, the same way
        // the other components do.
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QFlowPane stylesheet(Class<?> clazz, String path) {
        // Delegates loading to StylesheetHelper, passing this pane with the class and path pair.
        StylesheetHelper.loadStylesheet(this, clazz, path);
        return this;
    }

    /**
     * Adds exactly one style class per call, unlike the varargs versions in the other components.
     */
    public QFlowPane styleClasses(String styleClass) {
        getStyleClass().add(styleClass);
        return this;
    }

    public QFlowPane extract(Extractor<QFlowPane> extractor) {
        extractor.extract(this);
        return this;
    }

    public QFlowPane visible(boolean value) {
        setVisible(value);
        return this;
    }

    public static QFlowPane flowPane(Node... items) {
        return new QFlowPane().addChildren(items);
    }
}
