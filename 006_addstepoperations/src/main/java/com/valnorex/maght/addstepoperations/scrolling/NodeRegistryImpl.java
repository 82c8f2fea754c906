/*
 * Feeds operation nodes and the list into a scrolling manager, numbering nodes with the shared
 * counter. Not a Spring bean itself; Lombok generates the constructor taking both collaborators.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessor;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NodeRegistryImpl implements NodeRegistry {

    private final AddStepOperationsScrollingManager scrollingManager;
    private final AddStepOperationScrollingTargetIndexCounter scrollingTargetIndexCounter;

    @Override
    public void registerOperationNode(final Node node) {
        // Each node's key is the counter's next id, so keys follow registration order.
        scrollingManager.registerNode(scrollingTargetIndexCounter.getOperationId(), node);
    }

    @Override
    public void registerList(final ScrollableListAccessor scrollableListAccessor) {
        scrollingManager.attachList(scrollableListAccessor);
    }

}
