/*
 * Decides where the well contents view scrolls after a plate change, through the
 * computeScrollDestination hook of ScrollingManager. It reads the change from PlateChangeData,
 * skips a change it has already handled, and gets an IdentifierManager for the step's dispense
 * flag. It then maps an addition to the top or to a header landmark, and a deletion to the
 * preceding content node or to the top. Every other case keeps the current vertical position.
 */
package com.valnorex.maght.wellcontents.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;
import com.valnorex.maght.uicomponents.scrolling.ScrollingManager;
import com.valnorex.maght.wellcontents.change.ContentAdded;
import com.valnorex.maght.wellcontents.change.ContentDeleted;
import com.valnorex.maght.wellcontents.change.ContentEdited;
import com.valnorex.maght.wellcontents.change.PlateChange;
import com.valnorex.maght.wellcontents.change.PlateChangeData;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new instance for each injection or lookup, so
 * previouslyHandledChange is never shared between views.
 */
@Component
@Scope("prototype")
@RequiredArgsConstructor
public class WellContentsScrollingManager extends ScrollingManager<NodeIdentifier, PlateChangeData> {

    private final ScrollDestinationFactory scrollDestinationFactory;
    private final IdentifierManagerProvider identifierManagerProvider;
    /**
     * The last change turned into a destination; it is compared by reference, so an equal but
     * distinct change object counts as new.
     */
    private PlateChange previouslyHandledChange;

    @Override
    protected ScrollDestination<NodeIdentifier> computeScrollDestination(final PlateChangeData changeData,
                                                                         final ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        final PlateChange change = changeData.change();
        // Each change is handled only once; otherwise the current scroll position is kept
        if (change == null || change == previouslyHandledChange) {
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
        previouslyHandledChange = change;
        final IdentifierManager identifierManager = identifierManagerProvider.provide(changeData.isDispenseStep());
        if (change instanceof ContentAdded) {
            return handleContentAdded(changeData, identifierManager, scrollInformation);
        }
        if (change instanceof ContentEdited) {
            // An edit does not move the view: the current vertical value is kept.
            return scrollDestinationFactory.buildFixedVValue(scrollInformation);
        }
        if (change instanceof ContentDeleted contentDeleted) {
            return handleContentDeleted(contentDeleted, identifierManager, scrollInformation);
        }
        return scrollDestinationFactory.buildFixedVValue(scrollInformation);
    }

    private ScrollDestination<NodeIdentifier> handleContentAdded(final PlateChangeData changeData,
                                                                 final IdentifierManager identifierManager,
                                                                 final ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        // In a dispense step, or when there are no dispense contents, an addition scrolls to the
        // top. Otherwise the view lands on the header from the IdentifierManager, which is always
        // header 1 here because the dispense case has already returned.
        if (changeData.isDispenseStep() || changeData.areDispenseContentsEmpty()) {
            return scrollDestinationFactory.buildScrollToTop();
        }
        final NodeIdentifier landmarkId = identifierManager.getPrecedingHeaderIdentifier();
        return scrollDestinationFactory.buildHeaderLandmark(scrollInformation, landmarkId);
    }

    private ScrollDestination<NodeIdentifier> handleContentDeleted(final ContentDeleted contentDeleted,
                                                                   final IdentifierManager identifierManager,
                                                                   final ScrollInformationProvider<NodeIdentifier> scrollInformation) {
        final int index = contentDeleted.contentIndex();
        // Deleting content at index 2 anchors on content 1. Deleting the first item (index 0)
        // leaves nothing before it, so the view scrolls to the top.
        if (index > 0) {
            final NodeIdentifier nodeAnchorId = identifierManager.getPrecedingContentIdentifier(index);
            return scrollDestinationFactory.buildNodeAnchor(scrollInformation, nodeAnchorId);
        }
        return scrollDestinationFactory.buildScrollToTop();
    }
}
