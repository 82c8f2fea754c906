/*
 * Maps protocol blocks, their elements and their steps to the flat indices of page nodes, so that
 * a scroll target can be named by a NodeIdentifier. Every lookup walks the block list again,
 * flattening blocks into elements and elements into steps in order, and finds a position by
 * counting the items ahead of the one sought. Consumable and step indices both add an offset of 2
 * * blockIndex + 1 to the position of the element or step across all blocks. The placement-box
 * methods choose between a step node and a consumable node depending on whether the neighbouring
 * element has steps.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.change.ElementLocation;
import com.valnorex.maght.configuration.protocol.util.ListUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.Nullable;

/**
 * The class for identifying elements based on the changes.
 */
@RequiredArgsConstructor
public class IdentifierManager {

    /**
     * Blocks in page order. No method here changes this list, and every index is computed from its
     * contents at the time of the call.
     */
    private final List<ProtocolCreationBlock> blocks;

    /**
     * Target for a step moved down. If the step is the last of its element and the next element is
     * missing or has no steps, the target is the consumable after the step's element; otherwise it
     * is the step node one past the step. Throws IllegalArgumentException if no element holds the
     * step.
     */
    public NodeIdentifier getFollowingStepPlacementBoxId(ProtocolCreationStep step) {
        List<ProtocolCreationElement> elements = flatMapToElements();
        ProtocolCreationElement element = findElementContainingStep(elements, step);

        if (nextElementHasNoStepsOrIsTheLast(elements, step)) {
            return getFollowingConsumableIdentifier(element);
        }

        return getFollowingStepIdentifier(step);
    }

    /**
     * Mirror of the following case. If the step is first in its element and the element is first
     * overall, or the previous element has no steps, the consumable before the element is used;
     * otherwise the step node one before is used.
     */
    public NodeIdentifier getPrecedingStepPlacementBoxId(ProtocolCreationStep step) {
        List<ProtocolCreationElement> elements = flatMapToElements();
        ProtocolCreationElement element = findElementContainingStep(elements, step);

        if (nextElementHasNoStepsOrIsTheFirst(elements, step)) {
            return getPrecedingConsumableIdentifier(element);
        }

        return getPrecedingStepIdentifier(step);
    }

    public NodeIdentifier getConsumableIdentifier(ElementLocation location) {
        // Example with element counts [3, 2] and a location of block 1, element 1: 3 elements come
        // before, the offset is 2 * 1 + 1 = 3, and adding 1 gives consumable 7.
        return NodeIdentifier.consumableId(getIndexOfLocatedElement(location));
    }

    public NodeIdentifier getConsumableIdentifier(ProtocolCreationElement element) {
        return NodeIdentifier.consumableId(getIndexOfElementAsConsumable(element));
    }

    public NodeIdentifier getPrecedingConsumableIdentifier(ElementLocation elementLocation) {
        return NodeIdentifier.consumableId(getIndexOfLocatedElement(elementLocation) - 1);
    }

    public NodeIdentifier getPrecedingConsumableIdentifier(ProtocolCreationElement element) {
        return NodeIdentifier.consumableId(getIndexOfElementAsConsumable(element) - 1);
    }

    public NodeIdentifier getFollowingConsumableIdentifier(ProtocolCreationElement element) {
        return NodeIdentifier.consumableId(getIndexOfElementAsConsumable(element) + 1);
    }

    public NodeIdentifier getPrecedingStepIdentifier(ProtocolCreationStep step) {
        // Step node directly before the given step
        return NodeIdentifier.stepId(countPrecedingPrepCoverSteps(step) + getStepIndex(step) - 1);
    }

    /**
     * With no step before, falls back to the consumable one before the element, which is the same
     * value getPrecedingConsumableIdentifier(element) gives.
     */
    public NodeIdentifier getPrecedingStepIdentifier(@Nullable ProtocolCreationStep stepBefore, ProtocolCreationElement element) {
        return stepBefore != null ? getStepIdentifier(stepBefore) : NodeIdentifier
                .consumableId(countPrecedingPrepCoverConsumables(element) + getElementIndex(element) - 1);
    }

    public NodeIdentifier getFollowingStepIdentifier(ProtocolCreationStep step) {
        // Step node directly after the given step
        return NodeIdentifier.stepId(countPrecedingPrepCoverSteps(step) + getStepIndex(step) + 1);
    }

    public NodeIdentifier getStepIdentifier(ProtocolCreationStep step) {
        return NodeIdentifier.stepId(countPrecedingPrepCoverSteps(step) + getStepIndex(step));
    }

    public NodeIdentifier getAddStepButtonIdentifier(ProtocolCreationElement element) {
        return NodeIdentifier.stepToPlateButtonId(getElementIndex(element));
    }

    public NodeIdentifier getElementAddingBlockId(ProtocolCreationElement element) {
        return NodeIdentifier.elementAddingBlockId(getBlockIndex(element));
    }

    public NodeIdentifier getPrepCoverAddingBlockIdentifier() {
        return NodeIdentifier.prepCoverAddingBlockId();
    }

    /**
     * Maps a block index to the odd index 2i + 1, so 2 gives 5; an index of -1 gives -1, which is
     * clamped to 0.
     */
    public NodeIdentifier getDropPrepCover(int indexOfBlock) {
        return NodeIdentifier.prepCoverOperationBlockId(Math.max(indexOfBlock * 2 + 1, 0));
    }

    private boolean nextElementHasNoStepsOrIsTheLast(List<ProtocolCreationElement> elements,
                                                     ProtocolCreationStep step) {
        ProtocolCreationElement element = findElementContainingStep(elements, step);
        List<ProtocolCreationStep> steps = element.steps();

        int indexOfElement = getElementIndex(element);
        int indexOfStep = getStepIndex(steps, step);
        int stepsSize = steps.size();

        boolean isStepLast = indexOfStep == stepsSize - 1;

        // True only when the step is last in its element and either that element is last overall
        // or the element after it has no steps.
        return isStepLast && (indexOfElement == elements.size() - 1 ||
                !elements.get(indexOfElement + 1).hasSteps());
    }

    private boolean nextElementHasNoStepsOrIsTheFirst(List<ProtocolCreationElement> elements,
                                                      ProtocolCreationStep step) {
        ProtocolCreationElement element = findElementContainingStep(elements, step);
        List<ProtocolCreationStep> steps = element.steps();

        int indexOfElement = getElementIndex(element);
        int indexOfStep = getStepIndex(steps, step);

        boolean isStepFirst = indexOfStep == 0;

        // Looks at the element before, not the one after: true only when the step is first in its
        // element and either that element is first overall or the element before it has no steps.
        return isStepFirst && (indexOfElement == 0 ||
                !elements.get(indexOfElement - 1).hasSteps());
    }

    private int getIndexOfLocatedElement(ElementLocation location) {
        int blockIndex = location.blockIndex();

        // Adds up the element counts of the blocks before the located block, so that elementIndex,
        // which counts within its block, becomes a position across all blocks.
        int elementsInBlocksBefore = blocks.stream().limit(blockIndex)
                .map(ProtocolCreationBlock::elements)
                .mapToInt(List::size)
                .sum();

        return countPrecedingHeadDataElements(blockIndex) + elementsInBlocksBefore + location.elementIndex();
    }

    private int getIndexOfElementAsConsumable(ProtocolCreationElement element) {
        return countPrecedingPrepCoverConsumables(element) + getElementIndex(element);
    }

    private int countPrecedingPrepCoverConsumables(ProtocolCreationElement element) {
        return countPrecedingHeadDataElements(getBlockIndex(element));
    }

    private int countPrecedingPrepCoverSteps(ProtocolCreationStep step) {
        return countPrecedingHeadDataElements(getBlockIndex(step));
    }

    /**
     * Offset added before every consumable and step index: block 0 gives 1, block 1 gives 3 and
     * block 2 gives 5.
     */
    private int countPrecedingHeadDataElements(int blockIndex) {
        return 2 * blockIndex + 1;
    }

    /**
     * Position of the step among all steps of all elements, found by identity; a step that is not
     * in the list yields the total step count.
     */
    private int getStepIndex(ProtocolCreationStep step) {
        return (int) flatMapToSteps().stream()
                .takeWhile(processedStep -> processedStep != step)
                .count();
    }

    private int getStepIndex(List<ProtocolCreationStep> steps, ProtocolCreationStep step) {
        return (int) steps.stream()
                .takeWhile(processedStep -> processedStep != step)
                .count();
    }

    private int getElementIndex(ProtocolCreationElement element) {
        return (int) flatMapToElements().stream()
                .takeWhile(processedElement -> processedElement != element)
                .count();
    }

    /**
     * Finds the first element whose steps contain the step, as ListUtils.containsElement judges,
     * and throws NoSuchElementException from orElseThrow if none does.
     */
    private int getBlockIndex(ProtocolCreationStep step) {
        ProtocolCreationElement element = flatMapToElements().stream()
                .filter(processedElement -> ListUtils.containsElement(processedElement.steps(), step))
                .findFirst()
                .orElseThrow();
        return getBlockIndex(element);
    }

    /**
     * Counts the blocks before the one containing the element; if no block contains it, the result
     * is the number of blocks.
     */
    private int getBlockIndex(ProtocolCreationElement element) {
        return (int) blocks.stream()
                .takeWhile(processedBlock -> !ListUtils.containsElement(processedBlock.elements(), element))
                .count();
    }

    /**
     * Builds a new list of all elements in block order on each call, so results follow the current
     * contents of blocks.
     */
    private List<ProtocolCreationElement> flatMapToElements() {
        return blocks.stream()
                .flatMap(block -> block.elements().stream())
                .toList();
    }

    private List<ProtocolCreationStep> flatMapToSteps() {
        return flatMapToElements().stream()
                .flatMap(element -> element.steps().stream())
                .toList();
    }

    /**
     * Shared by both placement-box methods; throws IllegalArgumentException when no element
     * contains the step, before any index is computed.
     */
    private ProtocolCreationElement findElementContainingStep(List<ProtocolCreationElement> elements,
                                                              ProtocolCreationStep step) {
        return elements.stream()
                .filter(element -> ListUtils.containsElement(element.steps(), step))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Blocks do not contain reordered step"));
    }

}
