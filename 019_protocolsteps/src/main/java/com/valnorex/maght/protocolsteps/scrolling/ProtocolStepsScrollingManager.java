/*
 * Chooses where the protocol steps page should scroll after each change, as the
 * computeScrollDestination step of the generic ScrollingManager. A local change is handled before
 * a protocol change. Each new change first rebuilds the IdentifierManager from the blocks after
 * the change, keeping the former one. The type of the change then picks a node identifier and a
 * kind of destination from ScrollDestinationFactory. A change object that was already handled, or
 * no change at all, yields a fixed destination built from the current scroll information. The
 * prototype scope gives each user of this class its own copy of this state.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.change.ElementAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.ElementOrderUpdated;
import com.valnorex.maght.configuration.protocol.config.context.change.HeadDataAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.HeadDataEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDefined;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateDuplicated;
import com.valnorex.maght.configuration.protocol.config.context.change.PlateEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.PrepCoverDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;
import com.valnorex.maght.configuration.protocol.config.context.change.StepAdded;
import com.valnorex.maght.configuration.protocol.config.context.change.StepDeleted;
import com.valnorex.maght.configuration.protocol.config.context.change.StepEdited;
import com.valnorex.maght.configuration.protocol.config.context.change.StepOrderUpdated;
import com.valnorex.maght.protocolsteps.change.ElementMovedDown;
import com.valnorex.maght.protocolsteps.change.ElementMovedUp;
import com.valnorex.maght.protocolsteps.change.ElementReorderingCanceled;
import com.valnorex.maght.protocolsteps.change.LocalChange;
import com.valnorex.maght.protocolsteps.change.ReorderedElementSelected;
import com.valnorex.maght.protocolsteps.change.ReorderedStepSelected;
import com.valnorex.maght.protocolsteps.change.StepMovedDown;
import com.valnorex.maght.protocolsteps.change.StepMovedUp;
import com.valnorex.maght.protocolsteps.change.StepReorderingCanceled;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;
import com.valnorex.maght.uicomponents.scrolling.ScrollingManager;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * A class that handles the scrolling of the protocol steps.
 * It receives scroll data and user changes to determine how to scroll the protocol steps page.
 */
@RequiredArgsConstructor
@Component
@Scope("prototype")
public class ProtocolStepsScrollingManager extends ScrollingManager<NodeIdentifier, ProtocolChangeData> {

    /**
     * Makes a fresh IdentifierManager for each handled change, so node indices are computed
     * against the blocks of that change.
     */
    private final IdentifierManagerProvider identifierManagerProvider;
    private final ScrollDestinationFactory scrollDestinationFactory;

    /**
     * Manager for the blocks of the most recently handled change; it is null until a change has
     * been handled.
     */
    private IdentifierManager identifierManager;
    /**
     * Manager for the blocks of the change handled before that one. ElementOrderUpdated needs it
     * to find where the moved element sat before the change. It stays null until two changes have
     * been handled.
     */
    private IdentifierManager previousIdentifierManager;

    /**
     * Last change object handled, compared by reference, so the same change passed again is not
     * handled twice and does not rebuild the managers.
     */
    private Object previouslyHandledChange;

    @Override
    protected ScrollDestination<NodeIdentifier> computeScrollDestination(
            ProtocolChangeData changeData,
            ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        LocalChange localChange = changeData.localChange();
        ProtocolChange protocolChange = changeData.protocolChange();

        // A new local change wins, and a protocol change in the same data is then not examined.
        if (localChange != null && localChange != previouslyHandledChange) {
            previouslyHandledChange = localChange;
            return handleLocalChange(localChange, changeData.blocks(), scrollInformation);
        }

        // Also reached when the local change is null or is the one handled last.
        if (protocolChange != null && protocolChange != previouslyHandledChange) {
            previouslyHandledChange = protocolChange;
            return handleProtocolChange(protocolChange, changeData.blocks(), scrollInformation);
        }

        // Both changes are null or already handled, so the factory builds a fixed destination from
        // the scroll information.
        return scrollDestinationFactory.buildFixedVValue(scrollInformation);
    }

    /**
     * Element moves aim at a consumable node, and step moves aim at a step or consumable placement
     * box. Cancellation anchors on the node of the item that was being moved.
     */
    private ScrollDestination<NodeIdentifier> handleLocalChange(LocalChange change,
                                                                List<ProtocolCreationBlock> blocks,
                                                                ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        // Must run before the type checks so that every identifier below reflects the blocks after
        // this change.
        updateIdentifierManager(blocks);

        if (change instanceof ReorderedElementSelected reorderedElementSelected) {
            return handleReorderedElement(reorderedElementSelected, identifierManager, scrollInformation);
        } else if (change instanceof ElementMovedDown elementMovedDown) {
            // Ensures that the consumable one past the moved element is visible, counted in the
            // blocks after the move.
            NodeIdentifier ensureVisibleNodeId = identifierManager.getFollowingConsumableIdentifier(elementMovedDown.element());
            return scrollDestinationFactory.buildEnsureNodeVisible(ensureVisibleNodeId);
        } else if (change instanceof ElementMovedUp elementMovedUp) {
            NodeIdentifier ensureVisibleNodeId = identifierManager.getPrecedingConsumableIdentifier(elementMovedUp.element());
            return scrollDestinationFactory.buildEnsureNodeVisible(ensureVisibleNodeId);
        } else if (change instanceof ElementReorderingCanceled reorderingCanceled) {
            // Anchors on the element's own consumable node.
            NodeIdentifier anchorPointId = identifierManager.getConsumableIdentifier(reorderingCanceled.element());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof ReorderedStepSelected reorderedStepSelected) {
            return handleReorderedStep(reorderedStepSelected, identifierManager, scrollInformation);
        } else if (change instanceof StepMovedDown stepMovedDown) {
            // May resolve to a consumable node instead of a step node, depending on the
            // neighbouring elements.
            NodeIdentifier ensureVisibleNodeId = identifierManager.getFollowingStepPlacementBoxId(stepMovedDown.step());
            return scrollDestinationFactory.buildEnsureNodeVisible(ensureVisibleNodeId);
        } else if (change instanceof StepMovedUp stepMovedUp) {
            NodeIdentifier ensureVisibleNodeId = identifierManager.getPrecedingStepPlacementBoxId(stepMovedUp.step());
            return scrollDestinationFactory.buildEnsureNodeVisible(ensureVisibleNodeId);
        } else if (change instanceof StepReorderingCanceled stepReorderingCanceled) {
            // Anchors on the step's own node.
            NodeIdentifier anchorPointId = identifierManager.getStepIdentifier(stepReorderingCanceled.step());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else {
            // Any other local change type keeps a fixed destination.
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
    }

    /**
     * ElementAdded, StepAdded and HeadDataAdded aim at footer landmarks, and PlateDuplicated and
     * PrepCoverDeleted aim at header landmarks. Most other changes anchor on a node;
     * HeadDataEdited, unknown types and a PlateEdited without an origin stay fixed.
     */
    @SuppressWarnings("MethodLength")
    private ScrollDestination<NodeIdentifier> handleProtocolChange(ProtocolChange change,
                                                                   List<ProtocolCreationBlock> blocks,
                                                                   ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        // Moves the current manager into previousIdentifierManager, which the ElementOrderUpdated
        // branch reads.
        updateIdentifierManager(blocks);

        if (change instanceof ElementAdded elementAdded) {
            // The landmark is the adding block of the block that holds the new element.
            NodeIdentifier landmarkId = identifierManager.getElementAddingBlockId(elementAdded.element());
            return scrollDestinationFactory.buildFooterLandmark(scrollInformation, landmarkId);
        } else if (change instanceof StepAdded stepAdded) {
            // Uses the add-step button of the element that received the step.
            NodeIdentifier landmarkId = identifierManager.getAddStepButtonIdentifier(stepAdded.element());
            return scrollDestinationFactory.buildFooterLandmark(scrollInformation, landmarkId);
        } else if (change instanceof HeadDataAdded) {
            NodeIdentifier landmarkId = identifierManager.getPrepCoverAddingBlockIdentifier();
            return scrollDestinationFactory.buildFooterLandmark(scrollInformation, landmarkId);
        } else if (change instanceof HeadDataEdited) {
            // No node is tied to this change, so the scroll stays fixed.
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        } else if (change instanceof PlateDefined plateDefined) {
            // Uses the located-element lookup, which needs only the block and element indices.
            NodeIdentifier anchorPointId = identifierManager.getConsumableIdentifier(plateDefined.elementLocation());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof PlateEdited plateEdited) {
            return handlePlateEdited(plateEdited, identifierManager, scrollInformation);
        } else if (change instanceof PlateDeleted plateDeleted) {
            // Anchors on the consumable whose index is one below the index of the deleted plate's
            // location in the updated blocks.
            NodeIdentifier anchorPointId = identifierManager.getPrecedingConsumableIdentifier(plateDeleted.elementLocation());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof StepEdited stepEdited) {
            NodeIdentifier anchorPointId = identifierManager.getStepIdentifier(stepEdited.step());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof StepDeleted stepDeleted) {
            // With a null stepBefore, the anchor falls back to the consumable before the element.
            NodeIdentifier anchorPointId = identifierManager.getPrecedingStepIdentifier(stepDeleted.stepBefore(),
                    stepDeleted.element());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof ElementOrderUpdated elementOrderUpdated) {
            // Anchors across the rebuild: the pre-merge element's index comes from the previous
            // manager's blocks and the post-merge element's index from the current ones. This
            // relies on previousIdentifierManager having been set by an earlier handled change.
            NodeIdentifier preBuildAnchorPointId = previousIdentifierManager
                    .getConsumableIdentifier(elementOrderUpdated.preMergeElement());
            NodeIdentifier postBuildAnchorPointId = identifierManager
                    .getConsumableIdentifier(elementOrderUpdated.postMergeElement());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation,
                    preBuildAnchorPointId,
                    postBuildAnchorPointId);
        } else if (change instanceof StepOrderUpdated stepOrderUpdated) {
            // Anchors on the step at its position after reordering.
            NodeIdentifier anchorPointId = identifierManager.getStepIdentifier(stepOrderUpdated.step());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        } else if (change instanceof PlateDuplicated plateDuplicated) {
            // Header landmark on the add-step button of the duplicated plate's element.
            NodeIdentifier anchorPointId = identifierManager.getAddStepButtonIdentifier(plateDuplicated.element());
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, anchorPointId);
        } else if (change instanceof PrepCoverDeleted prepCoverDeleted) {
            // getDropPrepCover maps indexOfBlockBefore to 2i + 1, clamped to 0.
            NodeIdentifier anchorPointId = identifierManager.getDropPrepCover(prepCoverDeleted.indexOfBlockBefore());
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, anchorPointId);
        } else {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
    }

    /**
     * Receives the manager as a parameter, which is the one handleProtocolChange built for this
     * change.
     */
    private ScrollDestination<NodeIdentifier> handlePlateEdited(PlateEdited plateEdited,
                                                               IdentifierManager identifierManager,
                                                               ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        // Without an origination location there is no node to anchor on, so the scroll stays
        // fixed.
        if (plateEdited.originationLocation() == null) {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        } else {
            NodeIdentifier anchorPointId = identifierManager.getConsumableIdentifier(plateEdited.originationLocation());
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, anchorPointId);
        }
    }

    /**
     * When switching, the element's consumable is made visible; otherwise the view anchors on that
     * node.
     */
    private ScrollDestination<NodeIdentifier> handleReorderedElement(ReorderedElementSelected elementSelected,
                                                                     IdentifierManager identifierManager,
                                                                     ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        NodeIdentifier targetNodeId = identifierManager.getConsumableIdentifier(elementSelected.element());
        if (elementSelected.isSwitching()) {
            return scrollDestinationFactory.buildEnsureNodeVisible(targetNodeId);
        } else {
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, targetNodeId);
        }
    }

    /**
     * Makes the same choice as handleReorderedElement, but on the step's node.
     */
    private ScrollDestination<NodeIdentifier> handleReorderedStep(ReorderedStepSelected stepSelected,
                                                                  IdentifierManager identifierManager,
                                                                  ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        NodeIdentifier targetNodeId = identifierManager.getStepIdentifier(stepSelected.step());
        if (stepSelected.isSwitching()) {
            return scrollDestinationFactory.buildEnsureNodeVisible(targetNodeId);
        } else {
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, targetNodeId);
        }
    }

    /**
     * The old manager must be saved before it is replaced; otherwise previousIdentifierManager
     * would equal the new one.
     */
    private void updateIdentifierManager(List<ProtocolCreationBlock> blocks) {
        previousIdentifierManager = identifierManager;
        identifierManager = identifierManagerProvider.provide(blocks);
    }

}
