/*
 * Contract for one reordering session over a block list. Callers check canMoveUp or canMoveDown,
 * call the matching move and keep the returned blocks and LocalChange, then finish with
 * saveReorderedPositions or take the change from provideChangeOnCancel.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.protocolsteps.change.LocalChange;

import java.util.List;

public interface ReorderingStrategy {

    ReorderingResult moveUp(List<ProtocolCreationBlock> blocks);

    ReorderingResult moveDown(List<ProtocolCreationBlock> blocks);

    boolean canMoveUp(List<ProtocolCreationBlock> blocks);

    boolean canMoveDown(List<ProtocolCreationBlock> blocks);

    LocalChange provideChangeOnCancel();

    void saveReorderedPositions(ProtocolCreationContextManager contextManager, List<ProtocolCreationBlock> blocks);

    boolean isReordering(Object object);

    ReorderingStatus getReorderingStatus();

    /**
     * Pairs the reordered blocks with the change describing that move.
     */
    record ReorderingResult(List<ProtocolCreationBlock> blocks, LocalChange change) {
    }
}
