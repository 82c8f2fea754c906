/*
 * Keeps the protocol being built as an immutable context held in a BehaviorSubject. Each edit
 * builds a new context from the current one, passes it through the unifier, and then emits the
 * unified context followed by change metadata. Element-level edits find the element's owning
 * block, block-level edits replace that block in the blocks list, and everything ends in
 * updateContext. By default, updateContext pushes a snapshot of blocks and plateToCool onto the
 * undo stack and clears the redo stack. Undo and redo move snapshots between the two stacks.
 * Detail edits, the cooling plate and protocol loads do not save history.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.change.DetailsUpdated;
import com.valnorex.maght.configuration.protocol.config.context.change.ElementAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.ElementOrderUpdated;
import com.valnorex.maght.configuration.protocol.config.context.change.HeadDataAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.HeadDataEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.InitialState;
import com.valnorex.maght.configuration.protocol.config.context.change.NotImplementedChange;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDefined;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDuplicated;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.PrepCoverDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;
import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolLoaded;
import com.valnorex.maght.configuration.protocol.config.context.change.StepAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.StepDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.StepEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.StepOrderUpdated;
import com.valnorex.maght.configuration.protocol.config.context.mapper.create.ProtocolCreationMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.load.ProtocolToContextMapper;
import com.valnorex.maght.configuration.protocol.util.ListUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Spring creates instances according to the named custom scope, so the subjects and history stacks
 * last as long as that scope instance.
 */
@Slf4j
@Component
@Scope("PROTOCOL_CREATION_SCOPE")
public class ProtocolCreationContextManager {

    /**
     * BehaviorSubject replays the latest context to new subscribers, and getContext reads it
     * synchronously; the constructor seeds it, so it always holds a value afterwards.
     */
    private final BehaviorSubject<ProtocolCreationContext> contextSubject = BehaviorSubject.create();

    /**
     * Each emission pairs a change with canUndo/canRedo flags computed from the stacks at emission
     * time.
     */
    private final BehaviorSubject<ProtocolChangeMetadata> protocolChangeMetadataSubject =
            BehaviorSubject.create();

    /**
     * Snapshots hold only blocks and plateToCool, so undo never reverts name, types, volumes or
     * other detail fields; ArrayDeque push/pop gives LIFO order.
     */
    private final Deque<ProtocolContextSnapshot> protocolContextUndoStack = new ArrayDeque<>();

    /**
     * Filled only by undo, and cleared by any update that saves to undo, so redo is possible only
     * until the next recorded edit.
     */
    private final Deque<ProtocolContextSnapshot> protocolContextRedoStack = new ArrayDeque<>();

    private final ProtocolContextUnifier contextUnifier;

    private final ProtocolToContextMapper protocolToContextMapper;

    private final ProtocolCreationMapper protocolCreationMapper;

    private final NamingProvider namingProvider;

    public ProtocolCreationContextManager(@NotNull final ProtocolContextUnifier contextUnifier,
                                          @NotNull final ProtocolToContextMapper protocolToContextMapper,
                                          @NotNull final ProtocolCreationMapper protocolCreationMapper,
                                          @NotNull final NamingProvider namingProvider) {
        this.contextUnifier = contextUnifier;
        this.protocolToContextMapper = protocolToContextMapper;
        this.protocolCreationMapper = protocolCreationMapper;
        this.namingProvider = namingProvider;
        // Must run in the constructor; without a seeded context, getContext would throw on the
        // first edit.
        emitDefaultContext();
        log.info("Initialized creation protocol context");
    }

    private void emitDefaultContext() {
        // Other context fields keep their builder defaults; the InitialState metadata reports
        // canUndo and canRedo as false because both stacks start empty.
        final ProtocolCreationContext context = ProtocolCreationContext.builder()
                .sampleTypes(Collections.emptyList())
                .blocks(Collections.emptyList())
                .build();
        contextSubject.onNext(context);
        emitProtocolChangeMetadata(new InitialState());
    }

    @NotNull
    public Observable<ProtocolCreationContext> observeProtocolCreationContext() {
        return contextSubject;
    }

    @NotNull
    public Observable<ProtocolChangeMetadata> observeProtocolChangeMetadata() {
        return protocolChangeMetadataSubject;
    }

    /**
     * Inserts a copy directly after the original in the same block: an element at index 2 gets its
     * copy at index 3. The plate gets a name from the naming provider, and each step is rebuilt
     * through toBuilder().build(), so the copy holds new step instances.
     */
    public void duplicatePlate(@NotNull final ProtocolCreationElement element) {
        final ProtocolCreationBlock block = findBlockByElement(element);
        final int indexOfNewElement = ListUtils.indexOfElement(block.elements(), element) + 1;
        final var copyOfPlate = element.plate().toBuilder()
                .plateName(namingProvider.getDuplicatedPlateName())
                .build();
        final List<ProtocolCreationStep> copyOfSteps = element.steps()
                .stream()
                .map(step -> step.toBuilder().build())
                .toList();
        final ProtocolCreationElement copyOfElement = element.toBuilder()
                .plate(copyOfPlate)
                .steps(copyOfSteps)
                .build();
        // The change carries the original element, not the copy.
        updateBlockElements(
                block,
                elements -> ListUtils.withElementAtIndex(elements, copyOfElement, indexOfNewElement),
                ignored -> new PlateDuplicated(element)
        );
    }

    /**
     * With a null target, a new element is appended to the given block; otherwise the target's
     * plate is replaced and block is not read.
     */
    public void addPlate(@NotNull final ProtocolCreationPlate plate,
                         @Nullable final ProtocolCreationBlock block,
                         @Nullable final ProtocolCreationElement target) {
        if (target == null) {
            addPlateWithinNewElement(block, plate);
        } else {
            definePlate(plate, target);
        }
    }

    /**
     * ElementAdded carries the element as built here, before unification.
     */
    private void addPlateWithinNewElement(@NotNull final ProtocolCreationBlock block,
                                          @NotNull final ProtocolCreationPlate plate) {
        final ProtocolCreationElement elementAdded = ProtocolCreationElement.ofPlate(plate);
        updateBlockElements(
                block,
                elements -> ListUtils.withElementAtEnd(elements, elementAdded),
                ignored -> new ElementAdded(elementAdded)
        );
        log.info("Added plate to the protocol");
    }

    /**
     * The change provider runs inside updateContext before the new context is emitted, so
     * getContext still returns the old context. The block and element indices are therefore the
     * target's positions before the plate was replaced.
     */
    private void definePlate(@NotNull final ProtocolCreationPlate plate,
                             @NotNull final ProtocolCreationElement target) {
        updateBlockElements(
                target,
                elements -> {
                    final var updatedElement = target.toBuilder().plate(plate).build();
                    return ListUtils.withReplacedElement(elements, target, updatedElement);
                },
                ignored -> {
                    final ProtocolCreationBlock targetBlock = findBlockByElement(target);
                    final int blockIndex = ListUtils.indexOfElement(getContext().blocks(), targetBlock);
                    final int elementIndex = ListUtils.indexOfElement(targetBlock.elements(), target);
                    return new PlateDefined(elementIndex, blockIndex);
                }
        );
        log.info("Added plate to element");
    }

    /**
     * The plate must already be in the context's plates. The update skips undo history and
     * re-emits the change from the latest metadata, so subscribers see the previous change again
     * with the current undo/redo flags.
     */
    public void setPlateForCooling(@NotNull final ProtocolCreationPlate plate) {
        if (!ListUtils.containsElement(getContext().plates(false), plate)) {
            throw new IllegalStateException("Cannot set plate for cooling - plate does not exist in context");
        }
        updateContext(builder -> builder.plateToCool(plate), false, ignored -> getChangeMetadata().change());
        log.info("Set plate for cooling");
    }

    /**
     * Same dispatch as addPlate: a null target appends a new single-step element to block,
     * otherwise the step is appended to the target's steps.
     */
    public void addStep(@NotNull final ProtocolCreationStep step,
                        @Nullable final ProtocolCreationBlock block,
                        @Nullable final ProtocolCreationElement target) {
        if (target == null) {
            addStepWithinNewElement(block, step);
        } else {
            addStepToElement(step, target);
        }
    }

    private void addStepWithinNewElement(@NotNull final ProtocolCreationBlock block,
                                         @NotNull final ProtocolCreationStep step) {
        final ProtocolCreationElement elementToAdd = ProtocolCreationElement.ofSingleStep(step);
        updateBlockElements(
                block,
                elements -> ListUtils.withElementAtEnd(elements, elementToAdd),
                ignored -> new ElementAdded(elementToAdd)
        );
        log.info("Added step to the protocol");
    }

    /**
     * The AtomicReference carries the rebuilt element from the update lambda to the change lambda.
     * updateBlock applies the update before updateContext calls the provider, so get() is already
     * set when StepAdded is built.
     */
    private void addStepToElement(@NotNull final ProtocolCreationStep step,
                                  @NotNull final ProtocolCreationElement target) {
        final var updatedElementRef = new AtomicReference<ProtocolCreationElement>();
        updateBlockElements(
                target,
                elements -> {
                    final var updatedElement = target.toBuilder()
                            .steps(ListUtils.withElementAtEnd(target.steps(), step))
                            .build();
                    updatedElementRef.set(updatedElement);
                    return ListUtils.withReplacedElement(elements, target, updatedElement);
                },
                ignored -> new StepAdded(updatedElementRef.get())
        );
        log.info("Added step to element");
    }

    /**
     * Appends a new block holding only the head data at the end of the blocks list; the change
     * carries no position.
     */
    public void addHeadData(@NotNull final HeadData headData) {
        final List<ProtocolCreationBlock> blocks = getContext().blocks();
        updateContext(
                builder -> builder.blocks(ListUtils.withElementAtEnd(blocks, ProtocolCreationBlock.ofHeadData(headData))),
                ignored -> new HeadDataAdded()
        );
        log.info("Added prep cover to the protocol");
    }

    /**
     * The indices are read from the pre-update context because the provider runs before emission;
     * they give where the deleted element was, which could not be found in the new context.
     */
    public void deleteElement(@NotNull final ProtocolCreationElement elementToDelete) {
        updateBlockElements(
                elementToDelete,
                elements -> ListUtils.withElementDeleted(elements, elementToDelete),
                ignored -> {
                    final ProtocolCreationBlock targetBlock = findBlockByElement(elementToDelete);
                    final int blockIndex = ListUtils.indexOfElement(getContext().blocks(), targetBlock);
                    final int elementIndex = ListUtils.indexOfElement(targetBlock.elements(), elementToDelete);
                    return new PlateDeleted(elementIndex, blockIndex);
                }
        );
        log.info("Deleted protocol element");
    }

    /**
     * elementSteps is captured from the caller's element before deletion, so the change lambda can
     * find the removed step's neighbour.
     */
    public void deleteStep(@NotNull final ProtocolCreationElement element,
                           @NotNull final ProtocolCreationStep stepToDelete) {
        final var updatedElementRef = new AtomicReference<ProtocolCreationElement>();
        final List<ProtocolCreationStep> elementSteps = element.steps();
        updateBlockElements(
                element,
                elements -> {
                    final var updatedElement = element.toBuilder()
                            .steps(ListUtils.withElementDeleted(elementSteps, stepToDelete))
                            .build();
                    updatedElementRef.set(updatedElement);
                    return ListUtils.withReplacedElement(elements, element, updatedElement);
                },
                ignored -> {
                    // stepBefore is the step preceding the deleted one, or null when the first
                    // step is removed: with steps [a, b, c], deleting b gives index 1 and
                    // stepBefore a, while deleting a gives null.
                    final int stepIndex = ListUtils.indexOfElement(elementSteps, stepToDelete);
                    final ProtocolCreationStep stepBefore = stepIndex > 0 ? elementSteps.get(stepIndex - 1) : null;
                    return new StepDeleted(updatedElementRef.get(), stepBefore);
                }
        );
        log.info("Deleted protocol step");
    }

    /**
     * Removes a whole block, not a single element; the block must be present in the current blocks
     * list, or an IllegalStateException is thrown.
     */
    public void deletePrepCover(@NotNull final ProtocolCreationBlock blockToDelete) {
        assertBlockInContext(blockToDelete);

        final List<ProtocolCreationBlock> blocks = getContext().blocks();
        updateContext(
                builder -> builder.blocks(ListUtils.withElementDeleted(blocks, blockToDelete)),
                ignored -> {
                    final int blockIndex = ListUtils.indexOfElement(blocks, blockToDelete);
                    // The reported index is one less than the block's position in the blocks list;
                    // for example, a block at index 3 is reported as 2.
                    return new PrepCoverDeleted(blockIndex - 1);
                }
        );
        log.info("Deleted prep cover");
    }

    /**
     * Matches by reference (==) across every element of every block, so all elements sharing the
     * same plate instance receive newPlate. A null originationElement produces a PlateEdited
     * without position, otherwise its block and element indices are taken from the pre-update
     * context.
     */
    public void editPlate(@NotNull final ProtocolCreationPlate newPlate,
                          @NotNull final ProtocolCreationPlate plateToEdit,
                          @Nullable final ProtocolCreationElement originationElement) {
        updateEachElement(
                element -> element.plate() == plateToEdit ? element.toBuilder().plate(newPlate).build() : element,
                ignored -> {
                    if (originationElement == null) {
                        return new PlateEdited();
                    }
                    final ProtocolCreationBlock targetBlock = findBlockByElement(originationElement);
                    final int blockIndex = ListUtils.indexOfElement(getContext().blocks(), targetBlock);
                    final int elementIndex = ListUtils.indexOfElement(targetBlock.elements(), originationElement);
                    return new PlateEdited(elementIndex, blockIndex);
                }
        );
        log.info("Edited plate");
    }

    /**
     * The updated element is built before the update call; only the matching step inside target is
     * replaced, and the element then takes target's place in its block.
     */
    public void editStep(@NotNull final ProtocolCreationStep newStep,
                         @NotNull final ProtocolCreationStep stepToEdit,
                         @NotNull final ProtocolCreationElement target) {
        final var updatedElement = target.toBuilder()
                .steps(ListUtils.withReplacedElement(target.steps(), stepToEdit, newStep))
                .build();
        updateBlockElements(
                target,
                elements -> ListUtils.withReplacedElement(elements, target, updatedElement),
                ignored -> new StepEdited(newStep)
        );
        log.info("Updated step");
    }

    /**
     * The caller passes the complete new blocks list. The check only lets this through when the
     * block count is unchanged and the flattened elements are the same, so elements may move
     * between blocks but cannot be added or removed. The change pairs the element with its
     * counterpart after unification, looked up in the unifier's mapping metadata.
     */
    public void updateElementsOrder(@NotNull final List<ProtocolCreationBlock> blocks,
                                    @NotNull final ProtocolCreationElement originationElement) {
        assertOnlyReorderingDone(blocks);
        updateContext(
                builder -> builder.blocks(blocks),
                metadata -> new ElementOrderUpdated(
                        originationElement,
                        metadata.findPostMergeElement(originationElement)
                )
        );
    }

    /**
     * Unlike updateElementsOrder, the new blocks list is applied without any check, but the change
     * is still recorded for undo.
     */
    public void updateStepsOrder(@NotNull final List<ProtocolCreationBlock> blocks,
                                 @NotNull final ProtocolCreationStep step) {
        updateContext(builder -> builder.blocks(blocks), metadata -> new StepOrderUpdated(step));
        log.info("Updated steps order");
    }

    /**
     * Matches head data by reference (==); every block is rebuilt, including those that do not
     * match.
     */
    public void editHeadData(@NotNull final HeadData updatedHeadData, @NotNull final HeadData target) {
        updateEachBlock(
                block -> block.headData() == target ? block.toBuilder().headData(updatedHeadData).build() : block,
                ignored -> new HeadDataEdited()
        );
        log.info("Edited head data");
    }

    /**
     * Logs a warning and returns when there is nothing to undo; no metadata is emitted in that
     * case.
     */
    public void undoLastProtocolChange() {
        if (protocolContextUndoStack.isEmpty()) {
            log.warn("Tried to undo a change when undo stack empty");
            return;
        }
        restoreContext(protocolContextUndoStack, protocolContextRedoStack);
    }

    /**
     * Mirror of undo, with the stacks swapped.
     */
    public void redoLastProtocolChange() {
        if (protocolContextRedoStack.isEmpty()) {
            log.warn("Tried to redo a change when redo stack empty");
            return;
        }
        restoreContext(protocolContextRedoStack, protocolContextUndoStack);
    }

    /**
     * Emits the mapped context directly, without unification and without touching either stack, so
     * the emitted canUndo/canRedo reflect whatever the stacks still hold.
     */
    public void loadProtocol(@NotNull final Protocol protocol) {
        final ProtocolCreationContext context = protocolToContextMapper.mapToContext(protocol);
        contextSubject.onNext(context);
        emitProtocolChangeMetadata(new ProtocolLoaded());
        log.info("Loaded protocol to protocol creation context");
    }

    /**
     * Same as loadProtocol except the mapped context's uuid is replaced with newId before
     * emission.
     */
    public void copyProtocolWithNewId(@NotNull final Protocol protocol, @NotNull final String newId) {
        final ProtocolCreationContext context = protocolToContextMapper.mapToContext(protocol)
                .toBuilder()
                .uuid(newId)
                .build();
        contextSubject.onNext(context);
        emitProtocolChangeMetadata(new ProtocolLoaded());
        log.info("Loaded protocol copy to protocol creation context");
    }

    /**
     * Maps the current context without changing any state or emitting anything.
     */
    @NotNull
    public Protocol createProtocol(@NotNull final String protocolId) {
        return protocolCreationMapper.mapToProtocol(getContext(), protocolId);
    }

    public void updateProtocolName(@NotNull final String name) {
        updateProtocolDetails(builder -> builder.name(name), "name");
    }

    public void updateApplicationType(@NotNull final String type) {
        updateProtocolDetails(builder -> builder.applicationType(type), "application type");
    }

    public void updateSampleTypes(@NotNull final List<String> types) {
        updateProtocolDetails(builder -> builder.sampleTypes(types), "sample types");
    }

    public void updateKitName(@NotNull final String name) {
        updateProtocolDetails(builder -> builder.kitName(name), "kit name");
    }

    public void updateElutionVolume(@NotNull final Integer volume) {
        updateProtocolDetails(builder -> builder.elutionVolume(volume), "elution volume");
    }

    public void updateSampleVolume(@NotNull final Integer volume) {
        updateProtocolDetails(builder -> builder.sampleVolume(volume), "sample volume");
    }

    public void updateVersionName(@NotNull final String version) {
        updateProtocolDetails(builder -> builder.versionName(version), "version name");
    }

    public void updateDescription(@NotNull final String description) {
        updateProtocolDetails(builder -> builder.description(description), "description");
    }

    /**
     * Sets several detail fields in one emission and one DetailsUpdated change, outside undo
     * history; fileVersion goes into versionName, and description is left unchanged.
     */
    public void updateProtocolNameData(@NotNull final ProtocolNameData data) {
        updateContext(
                builder -> builder.name(data.name())
                        .applicationType(data.applicationType())
                        .sampleTypes(data.sampleTypes())
                        .kitName(data.kitName())
                        .sampleVolume(data.sampleVolume())
                        .elutionVolume(data.elutionVolume())
                        .versionName(data.fileVersion()),
                false,
                ignored -> new DetailsUpdated()
        );
        log.info("Updated protocol name details");
    }

    /**
     * Every detail setter goes through here with saveToUndo false, since snapshots could not
     * restore these fields anyway.
     */
    private void updateProtocolDetails(@NotNull final UnaryOperator<ProtocolCreationContext.Builder> updateFunction,
                                       @NotNull final String fieldName) {
        updateContext(updateFunction, false, ignored -> new DetailsUpdated());
        log.info("Updated protocol {}", fieldName);
    }

    /**
     * Used by both undo and redo. The current state is pushed onto the opposite stack before
     * popping, so, for example, undo moves the current state onto redo and restores the top of
     * undo. The update passes false so that redo is not cleared. The restored state still goes
     * through the unifier.
     */
    private void restoreContext(@NotNull final Deque<ProtocolContextSnapshot> stackToRestoreFrom,
                                @NotNull final Deque<ProtocolContextSnapshot> stackToPushOnto) {
        final ProtocolCreationContext context = getContext();
        final ProtocolContextSnapshot currentStateSnapshot =
                new ProtocolContextSnapshot(context.blocks(), context.plateToCool());

        stackToPushOnto.push(currentStateSnapshot);

        final ProtocolContextSnapshot stateToRestore = stackToRestoreFrom.pop();
        updateContext(
                builder -> builder.blocks(stateToRestore.blocks()).plateToCool(stateToRestore.plateToCool()),
                false,
                ignored -> new NotImplementedChange()
        );
    }

    /**
     * Builds a per-element update into a per-list update, then a per-block update, and finally a
     * single context update.
     */
    private void updateEachElement(@NotNull final UnaryOperator<ProtocolCreationElement> updateFunction,
                                   @NotNull final ProtocolChangeProvider changeProvider) {
        updateElementsListInEachBlock(
                elements -> elements.stream().map(updateFunction).toList(),
                changeProvider
        );
    }

    private void updateElementsListInEachBlock(@NotNull final UnaryOperator<List<ProtocolCreationElement>> updateFunction,
                                               @NotNull final ProtocolChangeProvider change) {
        // Every block is rebuilt through toBuilder().build(), even when its element list comes
        // back unchanged.
        updateEachBlock(
                block -> {
                    final List<ProtocolCreationElement> elements = updateFunction.apply(block.elements());
                    return block.toBuilder().elements(elements).build();
                },
                change
        );
    }

    /**
     * All blocks are mapped from one read of the current context, and the result replaces the
     * whole blocks list in one recorded update.
     */
    private void updateEachBlock(@NotNull final UnaryOperator<ProtocolCreationBlock> updateFunction,
                                 @NotNull final ProtocolChangeProvider change) {
        final List<ProtocolCreationBlock> blocks = getContext().blocks().stream()
                .map(updateFunction)
                .toList();
        updateContext(builder -> builder.blocks(blocks), change);
    }

    /**
     * Resolves the block currently holding target, then edits that block's element list.
     */
    private void updateBlockElements(@NotNull final ProtocolCreationElement target,
                                     @NotNull final UnaryOperator<List<ProtocolCreationElement>> updateFunction,
                                     @NotNull final ProtocolChangeProvider changeProvider) {
        final ProtocolCreationBlock targetBlock = findBlockByElement(target);
        updateBlockElements(targetBlock, updateFunction, changeProvider);
    }

    /**
     * The function gets the block's current elements, not the builder's, and its result replaces
     * the whole element list.
     */
    private void updateBlockElements(@NotNull final ProtocolCreationBlock block,
                                     @NotNull final UnaryOperator<List<ProtocolCreationElement>> updateFunction,
                                     @NotNull final ProtocolChangeProvider changeProvider) {
        updateBlock(
                block,
                builder -> {
                    final List<ProtocolCreationElement> elementsToUpdate = updateFunction.apply(block.elements());
                    return builder.elements(elementsToUpdate);
                },
                changeProvider
        );
    }

    /**
     * The block must be in the current context, or an IllegalStateException is thrown; the rebuilt
     * block takes its place in the list, so the position is kept.
     */
    private void updateBlock(@NotNull final ProtocolCreationBlock blockToUpdate,
                             @NotNull final UnaryOperator<ProtocolCreationBlock.Builder> updateFunction,
                             @NotNull final ProtocolChangeProvider changeProvider) {
        assertBlockInContext(blockToUpdate);
        final ProtocolCreationBlock updatedBlock = updateFunction.apply(blockToUpdate.toBuilder()).build();
        final List<ProtocolCreationBlock> blocks = ListUtils.withReplacedElement(
                getContext().blocks(),
                blockToUpdate,
                updatedBlock
        );
        updateContext(builder -> builder.blocks(blocks), changeProvider);
    }

    /**
     * The default path records undo history.
     */
    private void updateContext(@NotNull final UnaryOperator<ProtocolCreationContext.Builder> updateFunction,
                               @NotNull final ProtocolChangeProvider changeProvider) {
        updateContext(updateFunction, true, changeProvider);
    }

    /**
     * The snapshot is taken before applying, so undo returns to the state before this edit, and a
     * new recorded edit discards the redo history. The change provider gets the unifier's mapping
     * metadata while getContext still returns the old context. The context is emitted before its
     * metadata, so metadata subscribers can read the new context.
     */
    private void updateContext(@NotNull final UnaryOperator<ProtocolCreationContext.Builder> updateFunction,
                               final boolean saveToUndo,
                               @NotNull final ProtocolChangeProvider changeProvider) {
        final ProtocolCreationContext currentContext = getContext();

        if (saveToUndo) {
            protocolContextUndoStack.push(
                    new ProtocolContextSnapshot(currentContext.blocks(), currentContext.plateToCool())
            );
            protocolContextRedoStack.clear();
        }

        final ProtocolCreationContext context = updateFunction.apply(currentContext.toBuilder()).build();
        final UnificationResult unificationResult = contextUnifier.unify(context);
        final ProtocolCreationContext unifiedContext = unificationResult.context();
        final ProtocolChange change = changeProvider.provide(unificationResult.mappingMetadata());

        contextSubject.onNext(unifiedContext);
        emitProtocolChangeMetadata(change);
    }

    /**
     * The flags are read at emission time, so they reflect any push or clear done earlier in the
     * same update.
     */
    private void emitProtocolChangeMetadata(@NotNull final ProtocolChange change) {
        final ProtocolChangeMetadata metadata = ProtocolChangeMetadata.builder()
                .canUndo(!protocolContextUndoStack.isEmpty())
                .canRedo(!protocolContextRedoStack.isEmpty())
                .change(change)
                .build();
        protocolChangeMetadataSubject.onNext(metadata);
    }

    /**
     * Looks the element up in the current context; the result depends on blockByElement, which is
     * not in this class.
     */
    @NotNull
    private ProtocolCreationBlock findBlockByElement(@NotNull final ProtocolCreationElement element) {
        return getContext().blockByElement(element);
    }

    private void assertBlockInContext(@NotNull final ProtocolCreationBlock block) {
        if (!ListUtils.containsElement(getContext().blocks(), block)) {
            throw new IllegalStateException("Block does not exist in the context");
        }
    }

    /**
     * The size check on blocks comes first, so a different block count fails even when the
     * flattened elements match.
     */
    private void assertOnlyReorderingDone(@NotNull final List<ProtocolCreationBlock> blocks) {
        final List<ProtocolCreationBlock> currentBlocks = getContext().blocks();
        if (blocks.size() == currentBlocks.size() && ListUtils.haveSameSizeAndContainSameElements(
                flatMapToElements(blocks),
                flatMapToElements(currentBlocks))
        ) {
            return;
        }
        throw new IllegalStateException("Some blocks have been updated, added or deleted. Reordering cannot be performed.");
    }

    @NotNull
    private List<ProtocolCreationElement> flatMapToElements(@NotNull final List<ProtocolCreationBlock> blocks) {
        return blocks.stream().flatMap(block -> block.elements().stream()).toList();
    }

    /**
     * Only throws before the constructor's seeding emission; after that the subject always has a
     * value.
     */
    @NotNull
    private ProtocolCreationContext getContext() {
        if (!contextSubject.hasValue()) {
            throw new IllegalStateException("Context has not been emitted yet and cannot be updated");
        }
        return contextSubject.getValue();
    }

    /**
     * Returns the latest emitted metadata; the constructor seeds it with InitialState.
     */
    @NotNull
    private ProtocolChangeMetadata getChangeMetadata() {
        return protocolChangeMetadataSubject.getValue();
    }

}
