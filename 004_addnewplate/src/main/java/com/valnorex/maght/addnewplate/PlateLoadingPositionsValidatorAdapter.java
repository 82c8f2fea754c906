/*
 * Decides whether adding or editing a plate would leave that plate's loading positions without
 * room. Each public check first builds a block list with the change applied, using record builders
 * and ListUtils, and does not mutate the blocks passed in. It then runs
 * PlateContextLoadingValidator over that list. The check reports true only when an
 * insufficient-space error names exactly the plate's set of loading positions. Unrelated loading
 * errors are ignored.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.loading.PlateContextLoadingValidator;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class PlateLoadingPositionsValidatorAdapter {

    private final PlateContextLoadingValidator plateContextLoadingValidator;

    public boolean isNoLoadingSpaceForNewPlate(List<ProtocolCreationBlock> blocks,
                                               @Nullable ProtocolCreationBlock block,
                                               ProtocolCreationPlate plate,
                                               @Nullable ProtocolCreationElement target) {
        // The candidate plate must be placed into the blocks before validation, or the validator
        // would judge the context without it.
        List<ProtocolCreationBlock> newBlocks = blocksWithAddedPlate(blocks, block, plate, target);
        return isNoLoadingSpaceForLoadingPositions(newBlocks, plate.loadingPositions());
    }

    public boolean isNoLoadingSpaceForEditedPlate(List<ProtocolCreationBlock> blocks,
                                                   ProtocolCreationPlate oldPlate,
                                                   ProtocolCreationPlate newPlate) {
        // Only elements holding oldPlate by reference receive newPlate; all other elements stay as
        // they are.
        List<ProtocolCreationBlock> newBlocks = blocksWithEditedPlate(blocks, oldPlate, newPlate);
        return isNoLoadingSpaceForLoadingPositions(newBlocks, newPlate.loadingPositions());
    }

    public boolean isNoLoadingSpaceForLoadingPositions(List<ProtocolCreationBlock> blocks,
                                                       Set<PlateLoadingPosition> loadingPositions) {
        // Each insufficient-space error carries several position sets, and the match uses
        // contains, so it needs an equal whole set. For example, error sets {{A},{A,B}} with
        // positions {A,B} gives true, while positions {B} gives false.
        return plateContextLoadingValidator.getPlateLoadingErrors(blocks).stream()
                .filter(InsufficientLoadingSpaceForPlateContextError.class::isInstance)
                .map(InsufficientLoadingSpaceForPlateContextError.class::cast)
                .map(InsufficientLoadingSpaceForPlateContextError::loadingPositionSets)
                .anyMatch(set -> set.contains(loadingPositions));
    }

    private List<ProtocolCreationBlock> blocksWithAddedPlate(List<ProtocolCreationBlock> blocks,
                                                             @Nullable ProtocolCreationBlock block,
                                                             ProtocolCreationPlate plate,
                                                             @Nullable ProtocolCreationElement target) {
        // With no target element but a known block, the plate goes into a new element at the end
        // of that block. Otherwise the plate is set on the target element, which must exist in
        // some block.
        return Objects.isNull(target) && Objects.nonNull(block)
                ? addPlateWithinNewElement(blocks, block, plate)
                : definePlate(plate, target, blocks);
    }

    private List<ProtocolCreationBlock> addPlateWithinNewElement(List<ProtocolCreationBlock> blocks,
                                                                 ProtocolCreationBlock block,
                                                                 ProtocolCreationPlate plate) {
        // The plate gets a fresh element of its own, so the block's existing elements are left
        // untouched.
        ProtocolCreationElement elementAdded = ProtocolCreationElement.ofPlate(plate);

        return updateBlockElements(block,
                elements -> ListUtils.withElementAtEnd(elements, elementAdded),
                blocks);
    }

    private List<ProtocolCreationBlock> definePlate(ProtocolCreationPlate plate,
                                                    ProtocolCreationElement target,
                                                    List<ProtocolCreationBlock> blocks) {
        // Throws IllegalStateException if no block contains the target element.
        ProtocolCreationBlock targetBlock = blockByElement(target, blocks);

        return updateBlockElements(targetBlock,
                elements -> {
                    // A copy of the target with the plate set takes the target's place, keeping
                    // its position in the block.
                    ProtocolCreationElement updatedElement = target.toBuilder()
                            .plate(plate)
                            .build();
                    return ListUtils.withReplacedElement(
                            elements,
                            target,
                            updatedElement);
                },
                blocks
        );
    }

    private List<ProtocolCreationBlock> updateBlockElements(ProtocolCreationBlock block,
                                                            UnaryOperator<List<ProtocolCreationElement>> updateFunction,
                                                            List<ProtocolCreationBlock> blocks) {
        // Applies the element update to this block only, rebuilds the block, and then swaps it
        // into the block list.
        List<ProtocolCreationElement> elementsToUpdate = updateFunction.apply(block.elements());
        ProtocolCreationBlock updatedBlock = block.toBuilder()
                .elements(elementsToUpdate)
                .build();

        return ListUtils.withReplacedElement(blocks, block, updatedBlock);
    }

    private ProtocolCreationBlock blockByElement(ProtocolCreationElement element, List<ProtocolCreationBlock> blocks) {
        // Returns the first block whose elements contain the element; a later duplicate is never
        // reached.
        return blocks.stream()
                .filter(block -> ListUtils.containsElement(block.elements(), element))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Element does not exist in the context"));
    }

    private List<ProtocolCreationBlock> blocksWithEditedPlate(List<ProtocolCreationBlock> blocks,
                                                              ProtocolCreationPlate oldPlate,
                                                              ProtocolCreationPlate newPlate) {
        // Every block is rebuilt, including blocks without the plate, so the result is a new list
        // covering all blocks.
        return blocks.stream()
                .map(block -> block.toBuilder()
                        .elements(elementsWithEditedPlate(block, oldPlate, newPlate))
                        .build())
                .toList();
    }

    private List<ProtocolCreationElement> elementsWithEditedPlate(ProtocolCreationBlock block, ProtocolCreationPlate oldPlate, ProtocolCreationPlate newPlate) {
        return block.elements().stream()
                .map(element -> element.plate() == oldPlate
                        ? element.toBuilder()
                            .plate(newPlate)
                            .build()
                        : element)
                .toList();
    }
}
