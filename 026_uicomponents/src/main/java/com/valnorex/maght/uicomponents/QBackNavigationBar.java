/*
 * Builds a bar holding a single borderless back button whose label comes from the localized back
 * string and whose click runs the given callback.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.scene.Node;

public class QBackNavigationBar extends QHBox {

    private QBackNavigationBar(final Runnable onNavigateBack) {
        this.getChildren().setAll(
                backButton(onNavigateBack)
        );
        styleClasses("qback-navigation-bar");
    }

    private Node backButton(final Runnable onNavigateBack) {
        // The label is a binding from the UI context's string provider, so it tracks that string
        // rather than a fixed text.
        return QButton.borderlessButton(UiSpringContext.getStringProvider().getStringBinding(UiComponentsStringId.BACK),
                event -> onNavigateBack.run())
                .identifier("backButton")
                .styleClasses("back-button");
    }

    public static QBackNavigationBar backNavigationBar(final Runnable onNavigateBack) {
        return new QBackNavigationBar(onNavigateBack);
    }
}
