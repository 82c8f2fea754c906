/*
 * Creates NodeRegistry instances that hand UI nodes to a ProtocolStepsScrollingManager under ids
 * drawn from a ScrollingTargetIndexCounter. The factory is a Spring component holding a shared
 * list-accessor provider and viewport factory. Each build call wraps the scrolling manager, node
 * initialization manager and counter it receives, so the ids depend on which counter is passed in.
 * The inner class is non-static and reads the factory's fields whenever a list is registered.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.protocolsteps.scrolling.ProtocolStepsScrollingManager;
import com.valnorex.maght.protocolsteps.scrolling.ScrollingTargetIndexCounter;
import com.valnorex.maght.uicomponents.QScrollableList;
import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessorProvider;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
class NodeRegistryFactory {
    private final ScrollableListAccessorProvider scrollableListAccessorProvider;
    private final ViewportInformationFactory viewportInformationFactory;


    /**
     * Creates a new registry object on every call; nothing is cached between calls.
     */
    public NodeRegistry build(ProtocolStepsScrollingManager scrollingManager, NodeInitializationManager nodeInitializationManager, ScrollingTargetIndexCounter scrollingTargetIndexCounter) {
        return new NodeRegistryImpl(scrollingManager, nodeInitializationManager, scrollingTargetIndexCounter);
    }

    @AllArgsConstructor
    class NodeRegistryImpl implements NodeRegistry {

        private final ProtocolStepsScrollingManager scrollingManager;
        private final NodeInitializationManager nodeInitializationManager;
        private final ScrollingTargetIndexCounter scrollingTargetIndexCounter;

        @Override
        public void registerConsumableNode(Node node) {
            // Each registration method asks the counter for the id of its own kind and passes it
            // with the node to the scrolling manager.
            scrollingManager.registerNode(scrollingTargetIndexCounter.getConsumableId(), node);
        }

        @Override
        public void registerStepNode(Node node) {
            scrollingManager.registerNode(scrollingTargetIndexCounter.getStepId(), node);
        }

        @Override
        public void registerPrepCoverAddingBlock(Node node) {
            scrollingManager.registerNode(scrollingTargetIndexCounter.getPrepCoverAddingBlock(), node);
        }

        @Override
        public void registerStepToPlateButton(Node node) {
            scrollingManager.registerNode(scrollingTargetIndexCounter.getStepToPlateButtonId(), node);
        }

        @Override
        public void registerStepAndPlateAddingBlock(Node node) {
            // This block is registered under the add-element-button id, not a dedicated
            // step-and-plate id.
            scrollingManager.registerNode(scrollingTargetIndexCounter.getAddElementButtonId(), node);
        }

        @Override
        public void registerList(QScrollableList list) {
            // A single list is attached in two ways: as a scrollable accessor for the scrolling
            // manager and as viewport information for the node initialization manager.
            scrollingManager.attachList(scrollableListAccessorProvider.provide(list));
            nodeInitializationManager.attach(viewportInformationFactory.create(list));
        }

        @Override
        public void registerPrepCoverOperation(Node node) {
            scrollingManager.registerNode(scrollingTargetIndexCounter.getPrepCoverOperationId(), node);
        }

        @Override
        public void replaceRegisteredNode(Node oldNode, Node newNode) {
            // No id is drawn from the counter here; the scrolling manager moves the existing
            // registration from the old node to the new one.
            scrollingManager.replaceRegisteredNode(oldNode, newNode);
        }
    }
    
    
}
