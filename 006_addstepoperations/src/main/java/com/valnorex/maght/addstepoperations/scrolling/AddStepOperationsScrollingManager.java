/*
 * Maps an operations change to where the add-step operations list should scroll. ScrollingManager
 * supplies the registration and list plumbing and calls computeScrollDestination; this subclass
 * picks the destination kind. An added change targets a header landmark at its index. A removed
 * change anchors to the preceding operation's node, or to the top when there is none. A null or
 * unrecognised change keeps a fixed vertical value from the scroll information. Prototype scope
 * gives every injection point its own manager instance.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.addstepoperations.change.OperationsAddedChange;
import com.valnorex.maght.addstepoperations.change.OperationsChange;
import com.valnorex.maght.addstepoperations.change.OperationsRemovedChange;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;
import com.valnorex.maght.uicomponents.scrolling.ScrollingManager;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class AddStepOperationsScrollingManager
        extends ScrollingManager<Integer, OperationsChange> {

    private final ScrollDestinationFactory scrollDestinationFactory;

    @Override
    protected ScrollDestination<Integer> computeScrollDestination(final OperationsChange change,
            final ScrollInformationProvider<Integer> scrollInformation) {
        // A null change still yields a destination, the provider-based fixed vertical value.
        if (change == null) {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }

        if (change instanceof OperationsAddedChange operationAdded) {
            return scrollDestinationFactory.buildHeaderLandmark(scrollInformation,
                    operationAdded.index());
        }

        // Removal is delegated because a negative previous index needs its own fallback.
        if (change instanceof OperationsRemovedChange operationDeleted) {
            return handleOperationRemoved(operationDeleted, scrollInformation);
        }

        // Any other OperationsChange implementation falls back to the provider-based fixed value.
        return scrollDestinationFactory.buildFixedVValue(scrollInformation);
    }

    private ScrollDestination<Integer> handleOperationRemoved(
            final OperationsRemovedChange operationDeleted,
            final ScrollInformationProvider<Integer> scrollInformation) {
        var previousIndex = operationDeleted.previousOperationIndex();

        // For example, previousOperationIndex -1 yields buildFixedVValue(0.0), ignoring
        // scrollInformation entirely.
        if (previousIndex < 0) {
            // no previous operation to anchor to, scroll to the top
            return scrollDestinationFactory.buildFixedVValue(0.0);
        }

        // The previous index is used as the Integer key of a registered node.
        return scrollDestinationFactory.buildNodeAnchor(scrollInformation, previousIndex);
    }

}
