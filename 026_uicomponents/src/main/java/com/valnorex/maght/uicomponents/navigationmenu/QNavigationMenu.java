/*
 * Builds a vertical navigation menu with one clickable icon-and-label row per item, added in the
 * order given. activateTab highlights one row by moving the "active" style class onto it, which
 * ties a tab's index to its child position.
 */
package com.valnorex.maght.uicomponents.navigationmenu;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.Arrays;

import javafx.scene.Node;

public class QNavigationMenu extends QVBox {

    private static final String ACTIVE_CLASS = "active";

    private QNavigationMenu(final NavigationMenuItem... menuItems) {
        addChildren(Arrays.stream(menuItems)
                .map(this::menuItemView)
                .toArray(Node[]::new));

        styleClasses("q-navigation-menu");
    }

    /**
     * Each row is an icon box plus a header label; a click on the row runs the item's Runnable.
     */
    private Node menuItemView(final NavigationMenuItem menuItem) {
        return QHBox.hbox(
                QHBox.hbox(QIcon.icon(menuItem.icon())).styleClasses("icon-box"),
                QLabel.header4(menuItem.label()).styleClasses("label")
        ).identifier(menuItem.identifier())
                .onClick(event -> menuItem.onClick().run())
                .styleClasses("menu-item-box");
    }

    /**
     * The class is removed from every child first, so only one row is ever marked active after
     * this returns.
     */
    public void activateTab(final int tabIndex) {
        getChildren()
                .forEach(node -> node.getStyleClass()
                        .remove(ACTIVE_CLASS));

        // An index outside the children throws IndexOutOfBoundsException, and by then every row
        // has already lost its active class.
        getTab(tabIndex)
                .getStyleClass()
                .add(ACTIVE_CLASS);
    }

    public Node getTab(final int tabIndex) {
        return getChildren().get(tabIndex);
    }

    public static QNavigationMenu navigationMenu(final NavigationMenuItem... menuItems) {
        return new QNavigationMenu(menuItems);
    }
}
