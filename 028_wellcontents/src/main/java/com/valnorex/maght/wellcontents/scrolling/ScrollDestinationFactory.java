/*
 * Builds the destinations WellContentsScrollingManager chooses from: anchoring on a node, landing
 * on a header, keeping a vertical value taken from the scroll information, or going back to the
 * top. The manager picks which one to build; implementations decide how each is made.
 */
package com.valnorex.maght.wellcontents.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

interface ScrollDestinationFactory {

    ScrollDestination<NodeIdentifier> buildNodeAnchor(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
            final NodeIdentifier nodeAnchorId);

    ScrollDestination<NodeIdentifier> buildHeaderLandmark(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
            final NodeIdentifier landmarkId);

    ScrollDestination<NodeIdentifier> buildFixedVValue(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider);

    ScrollDestination<NodeIdentifier> buildScrollToTop();
}
