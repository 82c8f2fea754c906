/*
 * Reordering state, in which ProtocolCreationFrameViewState.isReordering treats only NONE as not
 * reordering.
 */
package com.valnorex.maght.protocolcreationframe;

public enum ReorderingStatus {
    REORDERING_ELEMENT, REORDERING_STEP, NONE
}
