/*
 * Lets scrolling code set and read a list's vvalue, listen for scroll changes, force layout, and
 * measure viewport and content.
 */
package com.valnorex.maght.uicomponents.scrolling;

import java.util.function.DoubleConsumer;

import javafx.scene.Node;

public interface ScrollableListAccessor {

    void setScrollPosition(double scrollPosition);
    double getVValue();
    void setScrollPositionListener(DoubleConsumer scrollPositionListener);
    void renderLayout();
    double getViewportHeight();
    Node getContent();
}
