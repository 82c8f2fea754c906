/*
 * Static helper that builds a secondary button with an add-circle icon and the
 * "new-element-button" style class.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.uicomponents.Icons.ADD_CIRCLE_OUTLINE;
import static com.valnorex.maght.uicomponents.QIcon.icon;

import com.valnorex.maght.uicomponents.QButton;

import javafx.beans.binding.StringBinding;

final class CommonViews {

    public static QButton newElementButton(final StringBinding label, final Runnable onClick) {
        // The click event is discarded, and only the supplied Runnable runs.
        return QButton.secondaryButton(label, event -> onClick.run())
                .graphic(icon(ADD_CIRCLE_OUTLINE))
                .styleClasses("new-element-button");
    }

    private CommonViews() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
