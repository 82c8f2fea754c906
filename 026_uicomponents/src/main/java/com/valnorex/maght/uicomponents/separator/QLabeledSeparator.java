/*
 * Builds a horizontal row that holds a text label bound to a string binding, followed by a
 * horizontal separator that grows to fill the remaining width. The label node is kept in a field
 * so that more style classes can be added to it later.
 */
package com.valnorex.maght.uicomponents.separator;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QSeparator;

import javafx.beans.binding.StringBinding;
import javafx.geometry.Orientation;
import javafx.scene.layout.Priority;

public class QLabeledSeparator extends QHBox {

    private QLabel label;

    private QLabeledSeparator(StringBinding label) {

        styleClasses("q-labeled-separator");

        getChildren().setAll(
            QLabel.input(label).extract(input -> this.label = input),
            QSeparator
                .separator(Orientation.HORIZONTAL)
                .horizontalGrow(Priority.ALWAYS)
        );
    }

    /**
     * Adds the style class to the inner label, not to the row, and returns this separator so calls
     * can be chained.
     */
    public QLabeledSeparator withLabelStyle(String styleClass) {
        label.styleClasses(styleClass);
        return this;
    }

    public static QLabeledSeparator labeledSeparator(StringBinding label) {
        return new QLabeledSeparator(label);
    }
}
