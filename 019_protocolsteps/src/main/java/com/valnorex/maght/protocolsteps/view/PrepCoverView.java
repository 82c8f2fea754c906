/*
 * Builds the row for a protocol block's prep cover, as either the pick step or the drop step. Each
 * public entry makes a fresh ScreenBuilder from the ScreenData collaborators and calls build.
 * build places a consumable section (name, optional index, edit control) beside a step section
 * (numbered label and duration). Both sections are wrapped for delayed scene attachment and handed
 * to the NodeRegistry, so the registry and the NodeInitializationManager must belong to the screen
 * being built. The prep cover menu index is read once, when the builder is created, and ends up in
 * the container identifier.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PrepCoverNameProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.PrepCoverActionHandler;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QRegion;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.converters.DurationToStringConverter;
import com.valnorex.maght.uicomponents.scrolling.performance.DelayedSceneAttachmentNode;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;

import java.time.Duration;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DELETE_PREP_COVER;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DROP_PREP_COVER;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.EDIT_PREP_COVER;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PICK_PREP_COVER;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PROTOCOL_END;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PROTOCOL_START;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;

@Slf4j
@Component
@RequiredArgsConstructor
class PrepCoverView extends BaseView {

    /**
     * Pick and drop differ only in the step type passed, which selects the label texts. Both pass
     * 10 as the duration, which the step section treats as seconds.
     */
    public Node buildPickPrepCover(final ScreenData screenData, final ProtocolStepsViewState viewState,
                                   final ProtocolCreationBlock block, final boolean shouldDisableBlock) {
        return buildScreenBuilder(screenData).build(viewState, block, PrepCoverStepType.PICK,
                10, shouldDisableBlock);
    }

    /**
     * Same path as buildPickPrepCover, but the DROP type selects the PROTOCOL_END and
     * DROP_PREP_COVER texts.
     */
    public Node buildDropPrepCover(final ScreenData screenData, final ProtocolStepsViewState viewState,
                                   final ProtocolCreationBlock block, final boolean shouldDisableBlock) {
        return buildScreenBuilder(screenData).build(viewState, block, PrepCoverStepType.DROP,
                10, shouldDisableBlock);
    }

    /**
     * Reads the automation counter's current prep cover menu index now. A counter advanced later
     * does not change the identifier of a builder already made.
     */
    private ScreenBuilder buildScreenBuilder(final ScreenData screenData) {
        return new ScreenBuilder(screenData.nodeRegistry(), screenData.visibleIndexCounter(),
                screenData.actionHandler(), screenData.nodeInitializationManager(),
                screenData.automationIndexCounter().getCurrentPrepCoverMenuIndex());
    }

    /**
     * Holds the collaborators of one build so the section methods can share them without passing
     * them along. The entry points create a new instance for every call.
     */
    @AllArgsConstructor
    private class ScreenBuilder {
        private final NodeRegistry nodeRegistry;

        private final NumbersVisibleByUserIndexCounter visibleIndexCounter;

        private final PrepCoverActionHandler actionHandler;

        private final NodeInitializationManager nodeInitializationManager;

        /**
         * Index from the automation counter, formatted into the container identifier: for example,
         * 2 gives prepCoverContainer2.
         */
        private final int prepCoverIndex;

        /**
         * Lays the consumable section and the step section side by side. The whole row is disabled
         * while the view state reports reordering, so the edit button and the menu cannot be used
         * then.
         */
        private Node build(final ProtocolStepsViewState viewState, final ProtocolCreationBlock block,
                           final PrepCoverStepType stepType, final int estimateDuration,
                           final boolean shouldDisableBlock) {
            return QHBox.hbox(
                    prepCoverConsumableSectionView(viewState, block, shouldDisableBlock),
                    prepCoverStepSectionView(viewState, stepType, estimateDuration, shouldDisableBlock)
            ).styleClasses("prep-cover-element-view")
                    .identifier("prepCoverContainer%d".formatted(prepCoverIndex))
                    .disabled(viewState.isReordering());
        }

        private Node prepCoverConsumableSectionView(final ProtocolStepsViewState viewState,
                                                    final ProtocolCreationBlock block,
                                                    final boolean shouldDisableBlock) {
            HeadData headData = block.headData();

            // A block disabled by the caller gets the same identifier (errorStateContainer) and
            // the same style class (invalid) as one with a loading space error.
            boolean isPrepCoverNotValid = isPrepCoverNotValid(viewState) || shouldDisableBlock;

            // While reordering, no control is added. Otherwise a menu with edit and delete appears
            // when the view state has multiple blocks, and with a single block only an edit button
            // is offered. The section is wrapped for delayed attachment at a fixed height of 56,
            // passed to registerConsumableNode, and given replaceRegisteredNode as its init
            // callback.
            return DelayedSceneAttachmentNode.delayedSceneAttachment(
                            QHBox.hbox(
                                            QHBox.hbox(
                                                            prepCoverNameLabel(headData, viewState),
                                                            prepCoverIndexLabel(headData, viewState)
                                                    )
                                                    .horizontalGrow(Priority.ALWAYS)
                                                    .styleClasses("prep-cover-name-box"),
                                            conditionalNode(!viewState.isReordering(),
                                                    () -> viewState.hasMultipleBlocks() ?
                                                            prepCoverOptionMenu(block) : prepCoverEditButton(headData)
                                            )
                                    )
                                    .identifier(isPrepCoverNotValid ? "errorStateContainer" : "prepCoverConsumableContainer")
                                    .styleClasses("prep-cover-consumable-section-view")
                                    .styleClasses(isPrepCoverNotValid ? "invalid" : "valid"))
                    .extract(nodeRegistry::registerConsumableNode)
                    .onInit(nodeRegistry::replaceRegisteredNode)
                    .registered(nodeInitializationManager)
                    .height(56);
        }

        /**
         * True as soon as any context error in the view state is an
         * InsufficientLoadingSpaceForPrepCoverContextError. The check covers the whole error list,
         * not only errors tied to this block, and an empty list gives false.
         */
        private boolean isPrepCoverNotValid(final ProtocolStepsViewState viewState) {
            List<ContextError> contextErrors = viewState.contextErrors();
            return contextErrors.stream()
                    .anyMatch(InsufficientLoadingSpaceForPrepCoverContextError.class::isInstance);
        }

        private Node prepCoverStepSectionView(final ProtocolStepsViewState viewState,
                                              final PrepCoverStepType stepType,
                                              final int stepDuration,
                                              final boolean shouldDisableBlock) {
            // When elements exist, the label is numbered from the visible counter: a step count of
            // 3 gives "3. " followed by the PICK_PREP_COVER or DROP_PREP_COVER text. With no
            // elements it uses the PROTOCOL_START or PROTOCOL_END text, unnumbered.
            StringBinding stepLabel = viewState.hasElements() ?
                    TextUtils.concatenate(
                            TextUtils.bindString("%d. ".formatted(visibleIndexCounter.getStepCount())),
                            getString(stepType.getLabelWhenElementsAdded())
                    ) : getString(stepType.getLabelWhenNoElements());

            // The growing spacer pushes the duration label to the right edge, and the value 10
            // from the entry points becomes Duration.ofSeconds(10) before formatting. The node is
            // registered both as a step node and as a prep cover operation. The disabled style
            // class applies only when the block is disabled and reordering is off.
            return DelayedSceneAttachmentNode.delayedSceneAttachment(
                            QHBox.hbox(
                                            QLabel.header4(stepLabel)
                                                    .styleClasses("prep-cover-step-header"),
                                            QRegion.region().horizontalGrow(Priority.ALWAYS),
                                            QLabel.input(
                                                            TextUtils.bindString(DurationToStringConverter.durationToString(
                                                                    Duration.ofSeconds(stepDuration))))
                                                    .styleClasses("secondary-label")
                                                    .styleClasses("duration-label")
                                    ).identifier("prepCoverStepContainer")
                                    .styleClasses("prep-cover-step-section-view",
                                            shouldDisableBlock && !viewState.isReordering() ? "disabled" : "enabled"))
                    .extract(nodeRegistry::registerStepNode)
                    .extract(nodeRegistry::registerPrepCoverOperation)
                    .onInit(nodeRegistry::replaceRegisteredNode)
                    .registered(nodeInitializationManager)
                    .height(56);
        }

        /**
         * Used when only one block exists. A click logs and sends the captured head data to
         * onEditPrepCover.
         */
        private Node prepCoverEditButton(final HeadData headData) {
            return QButton.borderlessIconButton(
                            Icons.EDIT,
                            event -> {
                                log.info("Prep cover edit button clicked");
                                actionHandler.onEditPrepCover(headData);
                            })
                    .styleClasses("prep-cover-edit-button")
                    .identifier("prepCoverEditButton");
        }

        /**
         * Shown when several blocks exist. Edit reads block.headData() at click time, while delete
         * passes the whole block to the handler.
         */
        private MoreOptionsMenu prepCoverOptionMenu(final ProtocolCreationBlock block) {
            return MoreOptionsMenu.optionsMenuSmall(
                            new OptionItem(
                                    getString(EDIT_PREP_COVER),
                                    Icons.EDIT,
                                    () -> {
                                        log.info("Edit prep cover option clicked");
                                        actionHandler.onEditPrepCover(block.headData());
                                    }
                            ),
                            new OptionItem(
                                    getString(DELETE_PREP_COVER),
                                    Icons.DELETE,
                                    () -> {
                                        log.info("Delete prep cover option clicked");
                                        actionHandler.onPrepCoverDeletion(block);
                                    }
                            )
                    ).identifier("prepCoverMenuButton")
                    .styleClass("prep-cover-option-menu");
        }

        private Node prepCoverNameLabel(final HeadData headData, final ProtocolStepsViewState viewState) {
            // When the view state reports this prep cover's labware as missing, the name is
            // inserted into the ITEM_NOT_FOUND text instead of being shown on its own.
            boolean isPrepCoverLabwareMissing = viewState.isBlockPrepCoverMissing(headData);

            // The display name is resolved from the head data together with the prep cover labware
            // types held by the view state.
            String prepCoverName = PrepCoverNameProvider.getPrepCoverName(headData, viewState.prepCoverLabwareTypes());
            return QLabel.header4(
                    isPrepCoverLabwareMissing ?
                            getString(CoreStringId.ITEM_NOT_FOUND, prepCoverName) :
                            TextUtils.bindString(prepCoverName)
            );
        }

        private Node prepCoverIndexLabel(final HeadData headData, final ProtocolStepsViewState viewState) {
            // Collects every block's head data and keeps distinct instances by reference, so
            // blocks sharing one HeadData object count once. The label appears only when more than
            // one distinct head data exists. For example, blocks with head data A, A, B give [A,
            // B], and B shows position 1 + 1 = 2 in the VALUE_IN_BRACKETS text.
            List<HeadData> uniqueHeadData = ListUtils.extractUniqueByReference(
                    viewState.blocks().stream().map(ProtocolCreationBlock::headData).toList()
            );

            return conditionalNode(uniqueHeadData.size() > 1, () ->
                    QLabel.header4(
                            getString(CoreStringId.VALUE_IN_BRACKETS,
                                    ListUtils.indexOfElement(uniqueHeadData, headData) + 1))
                            .styleClasses("secondary-label")
            );
        }
    }

    /**
     * Pairs each step type with two labels: the one used before any elements exist and the one
     * used once elements are added. Lombok supplies the getters read by the step section.
     */
    @Getter
    @AllArgsConstructor
    private enum PrepCoverStepType {
        PICK(PROTOCOL_START, PICK_PREP_COVER),
        DROP(PROTOCOL_END, DROP_PREP_COVER);

        private final StringId labelWhenNoElements;

        private final StringId labelWhenElementsAdded;
    }
}
