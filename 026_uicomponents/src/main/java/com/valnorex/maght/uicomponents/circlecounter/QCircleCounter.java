/*
 * Shows an integer property as text inside a styled circle, made of a label in a stack pane in a
 * horizontal box.
 */
package com.valnorex.maght.uicomponents.circlecounter;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QStackPane;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;

public class QCircleCounter extends QHBox {
    private QCircleCounter(IntegerProperty valueProperty) {
        // The string binding names valueProperty as its dependency, so the text is recomputed on
        // each change; for example, 7 becomes "7".
        getChildren().setAll(
                QStackPane.stackPane(
                        QLabel.helper(
                                Bindings.createStringBinding(() -> String.valueOf(valueProperty.get()), valueProperty)
                        )
                ).styleClasses("circle-counter-circle")
        );
        styleClasses("circle-counter");
    }

    public static QCircleCounter circleCounter(IntegerProperty valueProperty) {
        return new QCircleCounter(valueProperty);
    }
}
