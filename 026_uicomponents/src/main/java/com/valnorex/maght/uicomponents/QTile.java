/*
 * Builds a clickable vertical tile whose active look is switched on and off through the active
 * style class.
 */
package com.valnorex.maght.uicomponents;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

public final class QTile extends QVBox {

    private static final String ACTIVE_STATE = "active";

    private QTile(final EventHandler<MouseEvent> actionHandler, final Node... elements) {
        addChildren(elements);
        onClick(actionHandler);
    }

    /**
     * Adding the class twice stores it twice, and one deactivate then removes only one copy.
     */
    public void activate() {
        getStyleClass().add(ACTIVE_STATE);
    }

    public void deactivate() {
        getStyleClass().remove(ACTIVE_STATE);
    }

    public static QTile tile(final EventHandler<MouseEvent> actionHandler, @NotNull final Node... elements) {
        // The cast is needed because styleClasses is inherited and typed to return QVBox.
        return (QTile) new QTile(actionHandler, elements).styleClasses("tile");
    }
}
