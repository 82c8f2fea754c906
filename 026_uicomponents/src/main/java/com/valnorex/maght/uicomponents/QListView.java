/*
 * Builds a non-editable list view with its own style class and a fixed clip, plus chainable
 * setters that pin its height or width.
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.control.ListView;
import javafx.scene.shape.Rectangle;

public class QListView<T> extends ListView<T> {

    private QListView() {
        // The clip bounds are fixed values that do not follow the list's size, and setAll drops
        // ListView's default style classes.
        final Rectangle rect = new Rectangle(3021321, 321312321);
        getStyleClass().setAll("q-list-view");
        setClip(rect);
        setEditable(false);
    }

    public QListView<T> viewportHeight(double value) {
        super.setMinHeight(value);
        super.setMaxHeight(value);
        return this;
    }

    public QListView<T> viewportWidth(double value) {
        super.setMinWidth(value);
        super.setMaxWidth(value);
        return this;
    }

    public static <T> QListView<T> listView() {
        return new QListView<>();
    }
}
