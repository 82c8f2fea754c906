/*
 * Builds a vertical box with a caption above a row holding an old value, a rectangle icon and a
 * new value. All three texts are bound to observable strings from the caller. Instances come only
 * from the static factory, and the private constructor sets the style class and children once.
 */
package com.valnorex.maght.uicomponents.calibration;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.beans.value.ObservableStringValue;

public class QOldNewDistanceBox extends QVBox {
    private QOldNewDistanceBox(ObservableStringValue distanceHeader, ObservableStringValue oldPosition, ObservableStringValue newPosition) {
        styleClasses("old-new-distance-box");
        // setAll replaces any existing children, so the box holds exactly the caption label and
        // the value row, in that order.
        getChildren().setAll(
                QLabel.helper(distanceHeader)
                    .identifier("descriptionText")
                    .styleClasses("description"),
                QHBox.hbox(
                    QLabel.header1(oldPosition).identifier("oldPositionText").styleClasses("old-distance-value"),
                    QIcon.icon(Icons.RECTANGLE).styleClasses("vertical-rectangle"),
                    QLabel.header1(newPosition).identifier("newPositionText").styleClasses("new-distance-value")
                ).styleClasses("distance-values-box")
        );
    }

    public static QOldNewDistanceBox oldNewDistanceBox(ObservableStringValue distanceHeader, ObservableStringValue oldPosition, ObservableStringValue newPosition) {
        return new QOldNewDistanceBox(distanceHeader, oldPosition, newPosition);
    }
}
