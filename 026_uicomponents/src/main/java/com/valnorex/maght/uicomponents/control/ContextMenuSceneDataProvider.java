/*
 * Exposes scene width and height, hover menu padding and offset values, and conversion of a node's
 * bounds to scene bounds.
 */
package com.valnorex.maght.uicomponents.control;

import javafx.geometry.Bounds;
import javafx.scene.Node;

public interface ContextMenuSceneDataProvider {

    double getWidth();

    double getHeight();

    double getHoverMenuBottomPadding();

    double getOnTopMenuOffset();

    Bounds localToScene(Node node, Bounds bounds);
}
