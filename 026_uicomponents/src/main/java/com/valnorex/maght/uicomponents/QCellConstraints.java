/*
 * Column constraints with static factories. The single-width overload passes one value as min,
 * preferred and max, so constraints(120) fixes the column at 120 and horizontalGrow can add
 * nothing beyond that maximum.
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.Priority;

public final class QCellConstraints extends ColumnConstraints {

    private QCellConstraints(double minWidth, double prefWidth, double maxWidth) {
        super(minWidth, prefWidth, maxWidth);
    }

    public QCellConstraints horizontalGrow(Priority priority) {
        setHgrow(priority);
        return this;
    }

    public static QCellConstraints constraints(double minWidth, double prefWidth, double maxWidth){
        return new QCellConstraints(minWidth, prefWidth, maxWidth);
    }
    public static QCellConstraints constraints(double width){
        return new QCellConstraints(width, width, width);
    }
}
