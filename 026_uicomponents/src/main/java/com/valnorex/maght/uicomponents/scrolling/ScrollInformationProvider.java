/*
 * Read-only view of registered nodes, viewport height, content container and current vvalue.
 */
package com.valnorex.maght.uicomponents.scrolling;

import javafx.scene.Node;

public interface ScrollInformationProvider<K> {
    Node getNode(final K identifier);
    double getViewportHeight();
    Node getContentContainer();
    double getVValue();
}
