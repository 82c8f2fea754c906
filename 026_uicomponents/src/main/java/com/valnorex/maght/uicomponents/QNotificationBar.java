/*
 * Builds a horizontal notification bar: an icon in a box that does not grow vertically, then the
 * message in a wrapping body label inside a content box; the error factory supplies the report
 * icon and the error style.
 */
package com.valnorex.maght.uicomponents;

import javafx.beans.binding.StringBinding;
import javafx.scene.layout.Priority;

public final class QNotificationBar extends QHBox {

    private QNotificationBar(final StringBinding message, final Icons iconType, final String style) {
        getChildren().setAll(
                QVBox.vbox(
                        QIcon.icon(iconType)
                ).verticalGrow(Priority.NEVER).styleClasses("type-icon-box"),

                hbox(
                        QLabel.body1(message)
                                .wrapText(true)
                                .styleClasses("notification-label")
                                .identifier("notificationLabel")
                ).styleClasses("content-box")
        );
        // The variant class, such as notificationbar-error from errorNotificationBar, goes on the
        // bar itself rather than on its children.
        styleClasses(style);
    }

    public static QNotificationBar errorNotificationBar(final StringBinding message) {
        return new QNotificationBar(message, Icons.REPORT_OUTLINE, "notificationbar-error");
    }
}
