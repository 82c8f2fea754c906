/*
 * Moves one protocol element up or down through a list of blocks by building new blocks with
 * toBuilder and returning a new list, paired with the matching change record. Inside a block the
 * element shifts by one position. At the block's edge it jumps into the neighbouring block
 * instead, landing at that block's end when moving up and at its start when moving down. A move is
 * valid only where canMoveUp or canMoveDown returns true; otherwise the neighbour lookup passes an
 * out-of-range index to blocks.get.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.protocolsteps.change.ElementMovedDown;
import com.valnorex.maght.protocolsteps.change.ElementMovedUp;
import com.valnorex.maght.protocolsteps.change.ElementReorderingCanceled;
import com.valnorex.maght.protocolsteps.change.LocalChange;

import java.util.List;
import java.util.function.UnaryOperator;

import lombok.AllArgsConstructor;

@AllArgsConstructor
class ElementReorderingStrategy implements ReorderingStrategy {

    /**
     * The element being reordered; isReordering compares against it by identity.
     */
    private final ProtocolCreationElement element;

    @Override
    public ReorderingResult moveUp(List<ProtocolCreationBlock> blocks) {
        return new ReorderingResult(moveBlocksUp(blocks), new ElementMovedUp(element));
    }

    @Override
    public ReorderingResult moveDown(List<ProtocolCreationBlock> blocks) {
        return new ReorderingResult(moveBlocksDown(blocks), new ElementMovedDown(element));
    }

    @Override
    public boolean canMoveUp(List<ProtocolCreationBlock> blocks) {
        ProtocolCreationBlock block = findBlock(blocks);
        // True unless the element is the first element of the first block; for example, the first
        // element of the second block can still move up into the first block.
        return ListUtils.indexOfElement(blocks, block) != 0 || ListUtils.indexOfElement(block.elements(), element) != 0;
    }

    @Override
    public boolean canMoveDown(List<ProtocolCreationBlock> blocks) {
        ProtocolCreationBlock block = findBlock(blocks);
        // True unless the element is the last element of the last block.
        return !ListUtils.isLast(blocks, block) || !ListUtils.isLast(block.elements(), element);
    }

    @Override
    public LocalChange provideChangeOnCancel() {
        return new ElementReorderingCanceled(element);
    }
    
    @Override
    public void saveReorderedPositions(ProtocolCreationContextManager contextManager, List<ProtocolCreationBlock> blocks) {
        contextManager.updateElementsOrder(blocks, element);
    }

    @Override
    public boolean isReordering(Object object) {
        // Uses reference identity, so an equal but distinct object does not count as the reordered
        // one.
        return element == object;
    }

    @Override
    public ReorderingStatus getReorderingStatus() {
        return ReorderingStatus.REORDERING_ELEMENT;
    }

    private List<ProtocolCreationBlock> moveBlocksUp(List<ProtocolCreationBlock> blocks) {
        ProtocolCreationBlock block = findBlock(blocks);
        // An element already at the top of its block cannot shift within it, so it crosses into
        // the block above.
        if (ListUtils.indexOfElement(block.elements(), element) == 0) {
            return moveToNeighbouringBlock(blocks, -1, elements -> ListUtils.withElementAtEnd(elements, element));
        } else {
            return moveElementWithinBlockBy(blocks, -1);
        }
    }

    private List<ProtocolCreationBlock> moveBlocksDown(List<ProtocolCreationBlock> blocks) {
        ProtocolCreationBlock block = findBlock(blocks);
        if (ListUtils.isLast(block.elements(), element)) {
            // Leaving the bottom of its block, the element is inserted at index 0 of the block
            // below.
            return moveToNeighbouringBlock(blocks, 1, elements -> ListUtils.withElementAt(elements, element, 0));
        } else {
            return moveElementWithinBlockBy(blocks, 1);
        }
    }

    /**
     * Handles crossing a block boundary. The neighbour at offset -1 or +1 receives the element
     * through the supplied function, and the current block has the element deleted. Every other
     * block passes through unchanged, so the block order is kept.
     */
    private List<ProtocolCreationBlock> moveToNeighbouringBlock(List<ProtocolCreationBlock> blocks, int offset, UnaryOperator<List<ProtocolCreationElement>> elementsUpdateFunction) {
        ProtocolCreationBlock currentBlock = findBlock(blocks);
        int indexOfNeighbouringBlock = ListUtils.indexOfElement(blocks, currentBlock) + offset;
        ProtocolCreationBlock neighbouringBlock = blocks.get(indexOfNeighbouringBlock);
        ProtocolCreationBlock updatedNeighbouringBlock = updateElements(neighbouringBlock, elementsUpdateFunction);
        ProtocolCreationBlock updatedCurrentBlock = updateElements(currentBlock, elements -> ListUtils.withElementDeleted(elements, element));
        return blocks.stream()
                .map(processedBlock -> {
                    // Blocks are matched by reference, so the two rebuilt blocks replace exactly
                    // the originals they were derived from.
                    if (processedBlock == currentBlock) {
                        return updatedCurrentBlock;
                    } else if (processedBlock == neighbouringBlock) {
                        return updatedNeighbouringBlock;
                    } else {
                        return processedBlock;
                    }
                })
                .toList();
    }

    /**
     * Rebuilds only the block whose elements contain the element, shifting it by offset inside
     * that block's list. Every other block is returned as it is.
     */
    private List<ProtocolCreationBlock> moveElementWithinBlockBy(List<ProtocolCreationBlock> blocks, final int offset) {
        return blocks.stream()
                .map(block -> ListUtils.containsElement(block.elements(), element)
                        ? withMovedElement(block, offset)
                        : block)
                .toList();
    }

    private ProtocolCreationBlock withMovedElement(ProtocolCreationBlock block, int offset) {
        return block.toBuilder()
                .elements(ListUtils.withMovedElement(block.elements(), element, offset))
                .build();
    }

    private ProtocolCreationBlock updateElements(ProtocolCreationBlock block, UnaryOperator<List<ProtocolCreationElement>> elementsUpdateFunction) {
        return block.toBuilder()
                .elements(elementsUpdateFunction.apply(block.elements()))
                .build();
    }

    /**
     * Returns the first block containing the element and throws IllegalArgumentException if none
     * does; every move and can-move check begins here.
     */
    private ProtocolCreationBlock findBlock(List<ProtocolCreationBlock> blocks) {
        return blocks.stream()
                .filter(block -> ListUtils.containsElement(block.elements(), element))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Blocks do not contain reordered element"));
    }

}
