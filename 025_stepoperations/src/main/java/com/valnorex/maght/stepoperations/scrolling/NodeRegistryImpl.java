/*
 * Forwards node and list registrations to StepOperationsScrollingManager, tagging each node with
 * an id from ScrollingTargetIndexCounter.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessor;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class NodeRegistryImpl implements NodeRegistry {
    private final StepOperationsScrollingManager scrollingManager;
    private final ScrollingTargetIndexCounter scrollingTargetIndexCounter;

    @Override
    public void registerOperationNode(Node node) {
        // Each call consumes the counter's next id (0, 1, 2 and so on), so registration order
        // fixes each node's id.
        scrollingManager.registerNode(scrollingTargetIndexCounter.getOperationId(), node);
    }

    @Override
    public void registerList(ScrollableListAccessor list) {
        scrollingManager.attachList(list);
    }
}
