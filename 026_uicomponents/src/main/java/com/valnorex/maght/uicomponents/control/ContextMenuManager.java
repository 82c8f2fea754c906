/*
 * Shows a context menu node at given x and y, hides one, or hides all of them.
 */
package com.valnorex.maght.uicomponents.control;

import javafx.scene.Node;

public interface ContextMenuManager {

    void show(Node contextMenu, double x, double y);

    void hide(Node contextMenu);

    void hideAllContextMenus();
}
