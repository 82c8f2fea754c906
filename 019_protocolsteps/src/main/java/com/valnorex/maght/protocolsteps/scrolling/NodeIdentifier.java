package com.valnorex.maght.protocolsteps.scrolling;

/**
 * A record that identifies a node of the protocol steps page.
 * It consists of an {@link ElementType} and an optional index of the element.
 *
 * @param type  the type of the element
 * @param index the index of the element, can be null
 */
public record NodeIdentifier(ElementType type, Integer index) {

    /**
     * Indices come from IdentifierManager and already include the head-data offset. The factories
     * accept any int, including negative ones.
     */
    public static NodeIdentifier stepId(int stepIndex) {
        return new NodeIdentifier(ElementType.STEP, stepIndex);
    }

    public static NodeIdentifier consumableId(int index) {
        return new NodeIdentifier(ElementType.CONSUMABLE, index);
    }

    public static NodeIdentifier elementAddingBlockId(int blockIndex) {
        return new NodeIdentifier(ElementType.ELEMENT_ADDING_BLOCK, blockIndex);
    }

    /**
     * The only factory that leaves index null, so any two identifiers built here are equal.
     */
    public static NodeIdentifier prepCoverAddingBlockId() {
        return new NodeIdentifier(ElementType.PREP_COVER_ADDING_BLOCK, null);
    }

    public static NodeIdentifier prepCoverOperationBlockId(int index) {
        return new NodeIdentifier(ElementType.PREP_COVER_OPERATION_BLOCK, index);
    }

    public static NodeIdentifier stepToPlateButtonId(int index) {
        return new NodeIdentifier(ElementType.STEP_TO_PLATE_BUTTON, index);
    }

}
