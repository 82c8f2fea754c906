/*
 * Detects whether adding or editing a prep cover head would leave too little loading space. It
 * builds a candidate block list and checks the plate loading errors of
 * PlateContextLoadingValidator for an InsufficientLoadingSpaceForPrepCoverContextError. Both the
 * new and the edited case feed their candidate list into isNoLoadingSpaceForPrepCover.
 */
package com.valnorex.maght;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.configuration.protocol.loading.PlateContextLoadingValidator;
import com.valnorex.maght.configuration.protocol.util.ListUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PrepCoverLoadingPositionsValidatorAdapter {

    private final PlateContextLoadingValidator plateContextLoadingValidator;

    /**
     * The new head becomes an extra block appended at the end, so it is checked after every
     * existing block.
     */
    public boolean isNoLoadingSpaceForNewPrepCover(final List<ProtocolCreationBlock> blocks, final HeadData headData) {
        List<ProtocolCreationBlock> newBlocks = ListUtils.withElementAtEnd(blocks, ProtocolCreationBlock.ofHeadData(headData));
        return isNoLoadingSpaceForPrepCover(newBlocks);
    }

    public boolean isNoLoadingSpaceForEditedPrepCover(final List<ProtocolCreationBlock> blocks, final HeadData oldHeadData,
                                                      final HeadData newHeadData) {
        List<ProtocolCreationBlock> newBlocks = updatedBlocks(blocks, oldHeadData, newHeadData);
        return isNoLoadingSpaceForPrepCover(newBlocks);
    }

    /**
     * Other kinds of loading error are ignored; only a prep cover space error yields true.
     */
    public boolean isNoLoadingSpaceForPrepCover(final List<ProtocolCreationBlock> blocks) {
        return plateContextLoadingValidator.getPlateLoadingErrors(blocks).stream()
          .anyMatch(InsufficientLoadingSpaceForPrepCoverContextError.class::isInstance);
    }

    /**
     * Matching uses reference identity, so only blocks holding the exact oldHeadData instance are
     * rebuilt with newHeadData. An equal but distinct copy is left unchanged. If the instance
     * appears in no block, the result has the same blocks as the input.
     */
    private List<ProtocolCreationBlock> updatedBlocks(final List<ProtocolCreationBlock> blocks, final HeadData oldHeadData, final HeadData newHeadData) {
        return blocks.stream()
          .map(block -> block.headData() == oldHeadData
            ? block.toBuilder().headData(newHeadData).build()
            : block
          ).toList();
    }
}
