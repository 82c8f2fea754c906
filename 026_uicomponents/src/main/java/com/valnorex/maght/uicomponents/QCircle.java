/*
 * A circle shape created from a radius, tagged with the circle style class and drawn with zero
 * stroke width. It has chainable setters for extra style classes and fill colour.
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

public final class QCircle extends Circle {

    private QCircle(double radius) {
        super(radius);
        getStyleClass().add("circle");
        setStrokeWidth(0);
    }

    public QCircle styleClasses(String... styleClass) {
        getStyleClass().addAll(styleClass);
        return this;
    }

    public QCircle setColor(Color color) {
        setFill(color);
        return this;
    }

    public static QCircle circle(double radius) {
        return new QCircle(radius);
    }
}
