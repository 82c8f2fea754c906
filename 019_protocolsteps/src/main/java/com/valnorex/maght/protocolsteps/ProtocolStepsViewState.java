/*
 * Record holding what the protocol steps screen shows: the blocks with their elements, an optional
 * plate to cool, the active reordering strategy, pending changes, the available labware types and
 * the context errors. Its query methods derive display flags from these fields. They report
 * whether anything is shown, whether a reordering is active and of which kind, which block holds
 * an element, and whether a block must be disabled because a context error refers to its head
 * data. The builder's toBuilder lets callers copy the state with single fields changed.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;
import com.valnorex.maght.configuration.protocol.contexterrors.BasePlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverBasePlateLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.protocolsteps.change.LocalChange;

import java.util.List;

import lombok.Builder;

import org.springframework.util.CollectionUtils;

@Builder(toBuilder = true)
public record ProtocolStepsViewState(List<ProtocolCreationBlock> blocks,
                                     ProtocolCreationPlate plateToCool,
                                     ReorderingStrategy reorderingStrategy,
                                     ProtocolChange protocolChange,
                                     LocalChange localChange,
                                     List<PlateLabwareType> plateLabwareTypes,
                                     List<PrepCoverLabwareType> prepCoverLabwareTypes,
                                     List<ContextError> contextErrors) {

    /**
     * True when there is more than one block, even if every block is empty, or when any block has
     * at least one element. CollectionUtils.isEmpty counts a null element list as empty, so such a
     * block adds nothing.
     */
    public boolean hasElements() {
        return hasMultipleBlocks() || blocks.stream().anyMatch(block -> !CollectionUtils.isEmpty(block.elements()));
    }

    /**
     * Only checks that the block list is non-null and non-empty; the blocks themselves are not
     * inspected.
     */
    public boolean hasPrepCover() {
        return !CollectionUtils.isEmpty(blocks);
    }

    public boolean hasMultipleBlocks() {
        return blocks.size() > 1;
    }

    public boolean isReordering() {
        return reorderingStrategy != null;
    }

    public boolean isReorderingElement() {
        return reorderingStatus() == ReorderingStatus.REORDERING_ELEMENT;
    }

    public boolean isReorderingStep() {
        return reorderingStatus() == ReorderingStatus.REORDERING_STEP;
    }

    /**
     * Falls back to NONE when no strategy is set, so isReorderingElement and isReorderingStep are
     * both false outside a reordering session instead of failing on null.
     */
    public ReorderingStatus reorderingStatus() {
        return reorderingStrategy == null ? ReorderingStatus.NONE : reorderingStrategy.getReorderingStatus();
    }

    /**
     * Flattens in block order, then element order within each block.
     */
    public List<ProtocolCreationElement> getAllElements() {
        return blocks.stream()
                .flatMap(block -> block.elements().stream())
                .toList();
    }

    /**
     * Returns the first block whose elements contain the element as judged by
     * ListUtils.containsElement; an element found in no block raises IllegalStateException.
     */
    public ProtocolCreationBlock getBlockForElement(final ProtocolCreationElement element) {
        return blocks.stream()
                .filter(block -> ListUtils.containsElement(block.elements(), element))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No matching block found for element"));
    }

    /**
     * A block is disabled as soon as any one context error refers to its head data; the checks
     * short-circuit, so evaluation stops at the first match.
     */
    public boolean shouldDisableBlock(final HeadData headData) {
        return isBlockPrepCoverMissing(headData)
                        || isBlockBasePlateMissing(headData)
                        || isBlockMagnetHeadMissing(headData)
                        || isBlockMagnetHeadIncompatible(headData)
                        || isBlockBasePlateIncompatible(headData);
    }

    /**
     * Missing-labware errors are matched by type alone: here the error's type against the head's
     * prep cover type, in the next two methods against the base plate's plate type id and the
     * magnet head type. Each scan walks the whole error list.
     */
    public boolean isBlockPrepCoverMissing(final HeadData headData) {
        return contextErrors.stream()
                .filter(PrepCoverLabwareNotFoundContextError.class::isInstance)
                .map(PrepCoverLabwareNotFoundContextError.class::cast)
                .map(PrepCoverLabwareNotFoundContextError::getType)
                .anyMatch(type -> type.equals(headData.prepCoverType()));
    }

    private boolean isBlockBasePlateMissing(final HeadData headData) {
        return contextErrors.stream()
                .filter(PrepCoverBasePlateLabwareNotFoundContextError.class::isInstance)
                .map(PrepCoverBasePlateLabwareNotFoundContextError.class::cast)
                .map(PrepCoverBasePlateLabwareNotFoundContextError::getType)
                .anyMatch(type -> type.equals(headData.basePlate().plateTypeId()));
    }

    private boolean isBlockMagnetHeadMissing(final HeadData headData) {
        return contextErrors.stream()
                .filter(MagnetHeadLabwareNotFoundContextError.class::isInstance)
                .map(MagnetHeadLabwareNotFoundContextError.class::cast)
                .map(MagnetHeadLabwareNotFoundContextError::getType)
                .anyMatch(type -> type.equals(headData.magnetHeadType()));
    }

    /**
     * Compatibility errors carry a whole HeadData and match only when it equals the given one, so
     * a head with the same labware types but unequal head data is not flagged by this check.
     */
    private boolean isBlockMagnetHeadIncompatible(final HeadData headData) {
        return contextErrors.stream()
                .filter(MagnetHeadCompatibilityContextError.class::isInstance)
                .map(MagnetHeadCompatibilityContextError.class::cast)
                .map(MagnetHeadCompatibilityContextError::getHeadData)
                .anyMatch(errorHeadData -> errorHeadData.equals(headData));
    }
    
    private boolean isBlockBasePlateIncompatible(final HeadData headData) {
        return contextErrors.stream()
                .filter(BasePlateCompatibilityContextError.class::isInstance)
                .map(BasePlateCompatibilityContextError.class::cast)
                .map(BasePlateCompatibilityContextError::getHeadData)
                .anyMatch(errorHeadData -> errorHeadData.equals(headData));
    }
}
