package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.uicomponents.QScrollableList;

import javafx.scene.Node;

/**
 * Implementations record each node as a scroll target under an identifier of its own kind.
 */
public interface NodeRegistry {

    /**
     * Register the visible node with the elements for addition of element block
     */
    void registerConsumableNode(Node node);

    /**
     * Register the visible node with a steps' components as sample, buffer etc.
     */
    void registerStepNode(Node node);

    /**
     * Register the visible block with the elements for addition of prep cover
     */
    void registerPrepCoverAddingBlock(Node node);

    /**
     * Register the visible node with the button for adding plate to a step
     */
    void registerStepToPlateButton(Node node);

    /**
     * Register the visible node with the buttons for adding step and plate
     */
    void registerStepAndPlateAddingBlock(Node node);

    /**
     * Attach scrolling actor handling the provided list. Used for registered nodes
     */
    void registerList(QScrollableList list);

    /**
     * Register the visible node with cover operation
     */
    void registerPrepCoverOperation(Node node);
    
    /**
     * Moves an existing registration from oldNode to newNode.
     */
    void replaceRegisteredNode(Node oldNode, Node newNode);
    
}
