package com.valnorex.maght.protocolsteps.scrolling;

/**
 * The enumeration for different components that require scrolling handling.
 */
public enum ElementType {
    /**
     * PREP_COVER_ADDING_BLOCK is the only type NodeIdentifier builds without an index.
     */
    CONSUMABLE,
    STEP,
    ELEMENT_ADDING_BLOCK,
    PREP_COVER_ADDING_BLOCK,
    STEP_TO_PLATE_BUTTON,
    PREP_COVER_OPERATION_BLOCK
}
