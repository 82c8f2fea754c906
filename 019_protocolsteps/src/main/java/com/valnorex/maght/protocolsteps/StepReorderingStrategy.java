/*
 * Moves one step a single position up or down through the nested structure of blocks, elements and
 * steps. Each move first finds the element holding the step and that element's block. It then
 * picks one of three cases: shift within the element, hop to the adjacent element of the same
 * block, or hop to the adjacent block. The block list captured at construction is used after a
 * block hop to put back blocks that were empty at the start. canMoveUp or canMoveDown should hold
 * before the matching move, since a block hop reads its neighbour with blocks.get and throws past
 * either end.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.protocolsteps.change.LocalChange;
import com.valnorex.maght.protocolsteps.change.StepMovedDown;
import com.valnorex.maght.protocolsteps.change.StepMovedUp;
import com.valnorex.maght.protocolsteps.change.StepReorderingCanceled;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

import lombok.AllArgsConstructor;

@AllArgsConstructor
class StepReorderingStrategy implements ReorderingStrategy {
    /**
     * The step being moved. It is matched by identity in isReordering and located again in each
     * new block list through findElement.
     */
    private final ProtocolCreationStep step;
    /**
     * Snapshot from the start of reordering. clearBLocksAfterRearrangement reads it by index, so
     * it must have the same number and order of blocks as the lists passed to the moves.
     */
    private final List<ProtocolCreationBlock> initialBlocks;

    /**
     * At the very top, moveElementsUp would ask for block index -1, so callers check canMoveUp
     * first.
     */
    @Override
    public ReorderingResult moveUp(final List<ProtocolCreationBlock> blocks) {
        return new ReorderingResult(moveElementsUp(blocks), new StepMovedUp(step));
    }

    @Override
    public ReorderingResult moveDown(final List<ProtocolCreationBlock> blocks) {
        return new ReorderingResult(moveElementsDown(blocks), new StepMovedDown(step));
    }

    /**
     * Moving up is possible unless the block, the element within it and the step within the
     * element are all at index 0. For example, a step at index 0 of element 0 in block 1 can still
     * move up, into the last element of block 0.
     */
    @Override
    public boolean canMoveUp(final List<ProtocolCreationBlock> blocks) {
        final ProtocolCreationElement element = findElement(blocks);
        final ProtocolCreationBlock block = findBlock(blocks, element);
        return ListUtils.indexOfElement(blocks, block) != 0
                || ListUtils.indexOfElement(block.elements(), element) != 0
                || ListUtils.indexOfElement(element.steps(), step) != 0;
    }

    /**
     * Mirror of canMoveUp: blocked only when the block is last, the element is last in it and the
     * step is last in the element.
     */
    @Override
    public boolean canMoveDown(final List<ProtocolCreationBlock> blocks) {
        final ProtocolCreationElement element = findElement(blocks);
        final ProtocolCreationBlock block = findBlock(blocks, element);
        return !ListUtils.isLast(blocks, block)
                || !ListUtils.isLast(block.elements(), element)
                || !ListUtils.isLast(element.steps(), step);
    }

    @Override
    public LocalChange provideChangeOnCancel() {
        return new StepReorderingCanceled(step);
    }

    @Override
    public void saveReorderedPositions(final ProtocolCreationContextManager contextManager,
                                       final List<ProtocolCreationBlock> blocks) {
        contextManager.updateStepsOrder(blocks, step);
    }

    @Override
    public boolean isReordering(final Object object) {
        // Identity comparison, so only the exact step instance given at construction matches, not
        // an equal copy.
        return step == object;
    }

    @Override
    public ReorderingStatus getReorderingStatus() {
        return ReorderingStatus.REORDERING_STEP;
    }

    /**
     * Case order matters: the block hop is tested first because its condition includes the element
     * hop's. For example, a step at index 0 of element 2 hops into element 1, appended after its
     * steps. The same step in element 0 hops into the previous block instead.
     */
    private List<ProtocolCreationBlock> moveElementsUp(final List<ProtocolCreationBlock> blocks) {
        final ProtocolCreationElement element = findElement(blocks);
        final ProtocolCreationBlock block = findBlock(blocks, element);
        if (ListUtils.indexOfElement(block.elements(), element) == 0
                && ListUtils.indexOfElement(element.steps(), step) == 0) {
            return moveToNeighbouringBlock(blocks, element, -1,
                    steps -> ListUtils.withElementAtEnd(steps, step));
        } else if (ListUtils.indexOfElement(element.steps(), step) == 0) {
            return moveToNeighbouringElement(blocks, element, -1,
                    steps -> ListUtils.withElementAtEnd(steps, step));
        } else {
            return moveStepWithinElementBy(blocks, element, -1);
        }
    }

    /**
     * Mirror of moveElementsUp: a step that is last in the last element goes to position 0 of the
     * next block's first element, and a step that is last in another element goes to position 0 of
     * the next element.
     */
    private List<ProtocolCreationBlock> moveElementsDown(final List<ProtocolCreationBlock> blocks) {
        final ProtocolCreationElement element = findElement(blocks);
        final ProtocolCreationBlock block = findBlock(blocks, element);
        if (ListUtils.isLast(block.elements(), element) && ListUtils.isLast(element.steps(), step)) {
            return moveToNeighbouringBlock(blocks, element, 1,
                    steps -> ListUtils.withElementAt(steps, step, 0));
        } else if (ListUtils.isLast(element.steps(), step)) {
            return moveToNeighbouringElement(blocks, element, 1,
                    steps -> ListUtils.withElementAt(steps, step, 0));
        } else {
            return moveStepWithinElementBy(blocks, element, 1);
        }
    }

    private List<ProtocolCreationBlock> moveToNeighbouringBlock(
            final List<ProtocolCreationBlock> blocks,
            final ProtocolCreationElement element,
            final int offset,
            final UnaryOperator<List<ProtocolCreationStep>> stepsUpdateFunction) {
        final ProtocolCreationElement currentElement = findElement(blocks);

        final ProtocolCreationBlock currentBlock = findBlock(blocks, element);

        final int indexOfNeighbouringBlock = ListUtils.indexOfElement(blocks, currentBlock) + offset;
        final ProtocolCreationBlock neighbouringBlock = blocks.get(indexOfNeighbouringBlock);

        final List<ProtocolCreationElement> currentElements = currentBlock.elements();
        final List<ProtocolCreationElement> neighbouringElements = neighbouringBlock.elements();
        // A neighbouring block without elements gets a single empty placeholder element, so the
        // step always has an element to land in; clearBLocksAfterRearrangement removes it again if
        // it ends up unused.
        final List<ProtocolCreationElement> updatedNeighbouringElements = neighbouringElements.isEmpty()
                ? List.of(ProtocolCreationElement.emptyElement()) : neighbouringElements;
        // Moving down (offset 1) lands in the first element of the next block. Moving up (offset
        // -1) lands in the last element of the previous one, e.g. index 2 when it has three
        // elements.
        final int indexOfNeighbouringElement = offset == 1 ? 0 : updatedNeighbouringElements.size() - 1;
        final ProtocolCreationElement neighbouringElement = updatedNeighbouringElements.get(indexOfNeighbouringElement);

        final ProtocolCreationElement updatedNeighbouringElement = updateSteps(neighbouringElement, stepsUpdateFunction);
        // The current element stays in its block even if removing the step leaves it with no
        // steps.
        final ProtocolCreationElement updatedCurrentElement
                = updateSteps(currentElement, steps -> ListUtils.withElementDeleted(steps, step));

        final ProtocolCreationBlock updatedCurrentBlock = updateElements(currentBlock,
                ListUtils.withReplacedElement(currentElements, currentElement, updatedCurrentElement));
        final ProtocolCreationBlock updatedNeighbouringBlock = updateElements(neighbouringBlock,
                ListUtils.withReplacedElement(updatedNeighbouringElements, neighbouringElement, updatedNeighbouringElement));

        // Blocks are swapped by identity. The result is copied into an ArrayList because
        // Stream.toList returns an unmodifiable list and the cleanup below replaces entries in
        // place.
        final ArrayList<ProtocolCreationBlock> changedBlocks = new ArrayList<>(blocks.stream()
                .map(block -> block == currentBlock ? updatedCurrentBlock : block)
                .map(block -> block == neighbouringBlock ? updatedNeighbouringBlock : block)
                .toList());

        clearBLocksAfterRearrangement(changedBlocks, initialBlocks);

        return changedBlocks;
    }

    // Restores blocks that were empty initially and now hold only a single empty placeholder element.
    private void clearBLocksAfterRearrangement(final List<ProtocolCreationBlock> blocks,
                                               final List<ProtocolCreationBlock> initialBlocks) {
        IntStream.range(0, blocks.size()).forEach(i -> {
            final ProtocolCreationBlock currentBlock = blocks.get(i);
            final List<ProtocolCreationElement> changedElements = currentBlock.elements();
            if (changedElements.size() != 1) {
                return;
            }
            // Relies on both lists sharing indices. For example, a step moved down into an
            // initially empty block and then back up leaves a stepless, plateless placeholder
            // there, which is replaced by the initial empty block.
            final ProtocolCreationBlock currentBlockFromInitial = initialBlocks.get(i);
            final boolean isInitialElementsEmpty = currentBlockFromInitial.elements().isEmpty();

            final ProtocolCreationElement changedElement = changedElements.get(0);
            final boolean isEmptyElement = !changedElement.hasSteps() && !changedElement.hasPlate();
            if (isEmptyElement && isInitialElementsEmpty) {
                blocks.replaceAll(e -> e == currentBlock ? currentBlockFromInitial : e);
            }
        });
    }

    /**
     * Stays within one block. The step leaves the current element and joins the element at index
     * plus offset, using the given function to place it at that element's start or end.
     */
    private List<ProtocolCreationBlock> moveToNeighbouringElement(
            final List<ProtocolCreationBlock> blocks,
            final ProtocolCreationElement element,
            final int offset,
            final UnaryOperator<List<ProtocolCreationStep>> stepsUpdateFunction) {

        final ProtocolCreationElement currentElement = findElement(blocks);

        final ProtocolCreationBlock currentBlock = findBlock(blocks, element);

        final List<ProtocolCreationElement> elements = currentBlock.elements();

        final int indexOfElement = ListUtils.indexOfElement(elements, currentElement);

        final int indexOfNeighbouringElement = indexOfElement + offset;
        final ProtocolCreationElement neighbouringElement = elements.get(indexOfNeighbouringElement);

        final ProtocolCreationElement updatedNeighbouringElement = updateSteps(neighbouringElement, stepsUpdateFunction);
        final ProtocolCreationElement updatedCurrentElement
                = updateSteps(currentElement, steps -> ListUtils.withElementDeleted(steps, step));
        final List<ProtocolCreationElement> withUpdatedCurrentElement = ListUtils.withReplacedElement(elements,
                currentElement, updatedCurrentElement);

        // Both replacements run on the same element list, the second on the result of the first,
        // so the current and neighbouring elements are both updated in the one returned block.
        final List<ProtocolCreationElement> withUpdatedElements = ListUtils.withReplacedElement(withUpdatedCurrentElement,
                neighbouringElement, updatedNeighbouringElement);

        return ListUtils.withReplacedElement(blocks, currentBlock,
                updateElements(currentBlock, withUpdatedElements));
    }

    /**
     * Only blocks containing the element are rebuilt. Inside them, only the element containing the
     * step gets its step list changed through ListUtils.withMovedElement with the given offset.
     */
    private List<ProtocolCreationBlock> moveStepWithinElementBy(final List<ProtocolCreationBlock> blocks,
                                                               final ProtocolCreationElement element,
                                                               final int offset) {
        return blocks.stream()
                .map(block -> ListUtils.containsElement(block.elements(), element)
                        ? updateElements(block, offset)
                        : block)
                .toList();
    }

    private ProtocolCreationBlock updateElements(final ProtocolCreationBlock block, final int offset) {
        return updateElements(block, withMovedElement(block, offset));
    }

    private ProtocolCreationBlock updateElements(final ProtocolCreationBlock block,
                                                 final List<ProtocolCreationElement> elements) {
        return block.toBuilder().elements(elements).build();
    }

    private List<ProtocolCreationElement> withMovedElement(final ProtocolCreationBlock block, final int offset) {
        return block.elements().stream()
                .map(element -> ListUtils.containsElement(element.steps(), step)
                        ? withMovedStep(element, offset)
                        : element
                )
                .toList();
    }

    private ProtocolCreationElement withMovedStep(final ProtocolCreationElement element, final int offset) {
        return element.toBuilder()
                .steps(ListUtils.withMovedElement(element.steps(), step, offset))
                .build();
    }

    /**
     * Rebuilds the element through its builder with the function's result as steps, leaving all
     * other fields as they were.
     */
    private ProtocolCreationElement updateSteps(final ProtocolCreationElement element,
                                                final UnaryOperator<List<ProtocolCreationStep>> stepsUpdateFunction) {
        return element.toBuilder()
                .steps(stepsUpdateFunction.apply(element.steps()))
                .build();
    }

    /**
     * Both finders throw IllegalArgumentException with the same message when the step or its
     * element is absent from the given blocks.
     */
    private ProtocolCreationBlock findBlock(final List<ProtocolCreationBlock> blocks,
                                            final ProtocolCreationElement element) {
        return blocks.stream()
                .filter(block -> ListUtils.containsElement(block.elements(), element))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Blocks do not contain reordered step"));
    }

    private ProtocolCreationElement findElement(final List<ProtocolCreationBlock> blocks) {
        return blocks.stream()
                .map(ProtocolCreationBlock::elements)
                .flatMap(Collection::stream)
                .filter(element -> ListUtils.containsElement(element.steps(), step))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Blocks do not contain reordered step"));
    }

}
