/*
 * Builds a styled vertical header from a title label, a subtitle label and a separator set to grow
 * horizontally, all inside one container. Callers go through the static factory, because the
 * constructor is private.
 */
package com.valnorex.maght.uicomponents.header;

import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QSeparator;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.beans.value.ObservableStringValue;
import javafx.scene.layout.Priority;

public class QHeader extends QVBox {

    private QHeader(final ObservableStringValue title, final ObservableStringValue subtitle) {
        styleClasses("q-header");
        identifier("titleContainer");
        // setAll replaces any existing children, so the box always holds exactly these three nodes
        // in title, subtitle, separator order.
        getChildren()
                .setAll(
                        QLabel.header2(title).identifier("titleText"),
                        QLabel.header5(subtitle).identifier("subtitleText"),
                        QSeparator.separator().horizontalGrow(Priority.ALWAYS)
                );
    }

    public static QHeader header(final ObservableStringValue title, final ObservableStringValue subtitle) {
        return new QHeader(title, subtitle);
    }
}
