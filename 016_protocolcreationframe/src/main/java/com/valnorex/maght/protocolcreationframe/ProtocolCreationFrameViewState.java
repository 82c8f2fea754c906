/*
 * Immutable snapshot of what the protocol creation frame displays: name, selected content, undo
 * and redo availability, reordering state, context errors, blocks and a protocol checksum. With
 * toBuilder, a new snapshot can be copied from an old one with a few fields changed.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolCreationFrameViewState(String protocolName,
                                             ProtocolCreationContentType selectedContent,
                                             boolean canUndo,
                                             boolean canRedo,
                                             ReorderingStatus reorderingStatus,
                                             List<ContextError> contextErrors,
                                             List<ProtocolCreationBlock> blocks,
                                             String originalProtocolChecksum) {

    /**
     * Returns true for REORDERING_ELEMENT, REORDERING_STEP and also a null status, and false only
     * for NONE.
     */
    public boolean isReordering() {
        return reorderingStatus != ReorderingStatus.NONE;
    }
}
