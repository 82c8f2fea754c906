/*
 * Lets views hand their operation nodes and scrollable list to the scrolling code.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessor;

import javafx.scene.Node;

public interface NodeRegistry {

    void registerOperationNode(Node node);

    void registerList(ScrollableListAccessor list);
}
