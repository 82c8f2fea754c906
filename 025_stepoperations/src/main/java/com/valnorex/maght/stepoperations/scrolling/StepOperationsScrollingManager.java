/*
 * Chooses where the step operations list scrolls after each StepChange by mapping every change
 * kind to a destination built by ScrollDestinationFactory. It plugs into the ScrollingManager base
 * by overriding computeScrollDestination. Nodes and the list reach it through the registerNode and
 * attachList calls made by NodeRegistryImpl. Indices carried by the changes are used directly as
 * node ids, the same integer keys NodeRegistryImpl passes to registerNode.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.stepoperations.change.MixLineAdded;
import com.valnorex.maght.stepoperations.change.MixLineDeleted;
import com.valnorex.maght.stepoperations.change.NavigatedToOperation;
import com.valnorex.maght.stepoperations.change.OperationAdded;
import com.valnorex.maght.stepoperations.change.OperationDeleted;
import com.valnorex.maght.stepoperations.change.OperationDuplicated;
import com.valnorex.maght.stepoperations.change.OperationEdited;
import com.valnorex.maght.stepoperations.change.StepChange;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;
import com.valnorex.maght.uicomponents.scrolling.ScrollingManager;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope: Spring creates a new instance for every injection or lookup.
 */
@Component
@AllArgsConstructor
@Scope("prototype")
public class StepOperationsScrollingManager extends ScrollingManager<Integer, StepChange> {

    private final ScrollDestinationFactory scrollDestinationFactory;

    @Override
    protected ScrollDestination<Integer> computeScrollDestination(
            final StepChange change, final ScrollInformationProvider<Integer> scrollInformation) {
        // A null change gets the same provider-based fixed value as the final fallback.
        if (change == null) {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
        // Added, navigated and duplicated operations all scroll to the header landmark of their
        // index, e.g. OperationAdded(3) targets the header of node 3.
        if (change instanceof OperationAdded operationAdded) {
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, operationAdded.operationIndex());
        }
        if (change instanceof NavigatedToOperation navigatedToOperation) {
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, navigatedToOperation.operationIndex());
        }
        // An edit carries no index, so it uses the provider-based fixed value.
        if (change instanceof OperationEdited) {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
        if (change instanceof OperationDeleted operationDeleted) {
            return handleOperationDeleted(operationDeleted, scrollInformation);
        }
        if (change instanceof OperationDuplicated operationDuplicated) {
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, operationDuplicated.operationIndex());
        }
        // A new mix line targets its operation's footer landmark rather than its header.
        if (change instanceof MixLineAdded mixLineAdded) {
            return scrollDestinationFactory.buildFooterLandmark(scrollInformation, mixLineAdded.operationIndex());
        }
        // A removed mix line anchors on its operation's node.
        if (change instanceof MixLineDeleted mixLineDeleted) {
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, mixLineDeleted.operationIndex());
        }
        // Among the permitted kinds, only UpdatedStepDetails reaches this line.
        return scrollDestinationFactory.buildFixedVValue(scrollInformation);
    }

    /**
     * A negative previous index, e.g. -1, scrolls to vertical value 0; otherwise, e.g. 2, it
     * anchors on node 2 using the scroll information.
     */
    private ScrollDestination<Integer> handleOperationDeleted(
            final OperationDeleted operationDeleted,
            final ScrollInformationProvider<Integer> scrollInformation) {
        int previousIndex = operationDeleted.previousOperationIndex();
        if (previousIndex < 0) {
            return scrollDestinationFactory.buildFixedVValue(0);
        }
        return scrollDestinationFactory.buildNodeAnchor(scrollInformation, previousIndex);
    }
}
