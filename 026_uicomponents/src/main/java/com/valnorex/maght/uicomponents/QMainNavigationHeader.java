package com.valnorex.maght.uicomponents;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * QF-styled header with main navigation
 */
public class QMainNavigationHeader extends QVBox {

    /**
     * Active class stylizes component as active.
     */
    private static final String ACTIVE_CLASS = "active";

    /**
     * Marks given screen as active. {@code screenIndex} is counted from 1 not from 0.
     *
     * @param screenIndex Active screen nr is between 1 .. N.
     * @return self
     */
    public QMainNavigationHeader activeScreen(int screenIndex) {
        deactiveScreens();
        // Assumes the first child is the button Pane, as screenHeader builds it. Any other first
        // child causes a ClassCastException.
        Pane buttons = (Pane) getChildren().get(0);
        // Index 1 maps to child 0. An index of 0 or above the count throws after every screen has
        // already been deactivated.
        buttons.getChildren().get(screenIndex - 1).getStyleClass().add(ACTIVE_CLASS);
        return this;
    }

    /**
     * Deactivates any active class on navigation screens.
     *
     * @return self
     */
    public QMainNavigationHeader deactiveScreens() {
        Pane buttons = (Pane) getChildren().get(0);
        buttons.getChildren().forEach(node -> node.getStyleClass().remove(ACTIVE_CLASS));
        return this;
    }

    @Override
    protected QMainNavigationHeader addChildren(Node... nodes) {
        super.addChildren(nodes);
        // Each non-empty call re-activates screen 1, which discards any earlier selection.
        if (nodes.length > 0) {
            activeScreen(1);
        }

        return this;
    }

    /**
     * Creates a screen header.
     *
     * @param items Buttons that are screens.
     * @return {@link QMainNavigationHeader} object instance
     */
    public static QMainNavigationHeader screenHeader(QButton... items) {
        return new QMainNavigationHeader().addChildren(QHBox.hbox(items).spacing(8.0));
    }
}
