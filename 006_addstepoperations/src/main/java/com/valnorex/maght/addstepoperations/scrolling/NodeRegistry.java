/*
 * Lets operation nodes and the scrollable list register for scrolling.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessor;

import javafx.scene.Node;

public interface NodeRegistry {

    void registerOperationNode(Node node);

    void registerList(ScrollableListAccessor scrollableListAccessor);

}
