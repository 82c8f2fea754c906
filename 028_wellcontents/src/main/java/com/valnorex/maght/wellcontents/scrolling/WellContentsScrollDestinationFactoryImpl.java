/*
 * Spring implementation of ScrollDestinationFactory that hands each kind of destination to a
 * static factory in the shared scrolling package: NodeAnchorPoint, HeaderLandmark or
 * FixedScrollValue. It holds no state of its own, so one instance can serve every scrolling
 * manager.
 */
package com.valnorex.maght.wellcontents.scrolling;

import com.valnorex.maght.uicomponents.scrolling.FixedScrollValue;
import com.valnorex.maght.uicomponents.scrolling.HeaderLandmark;
import com.valnorex.maght.uicomponents.scrolling.NodeAnchorPoint;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

import org.springframework.stereotype.Component;

@Component
class WellContentsScrollDestinationFactoryImpl implements ScrollDestinationFactory {

    @Override
    public ScrollDestination<NodeIdentifier> buildNodeAnchor(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
            final NodeIdentifier nodeAnchorId) {
        // Anchors on the given node id and passes the provider along with it.
        return NodeAnchorPoint.nodeAnchorPoint(scrollInformationProvider, nodeAnchorId);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildHeaderLandmark(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
            final NodeIdentifier landmarkId) {
        return HeaderLandmark.headerLandmark(landmarkId);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildFixedVValue(
            final ScrollInformationProvider<NodeIdentifier> scrollInformationProvider) {
        // The manager uses this destination whenever the view should not move; the vertical value
        // comes from the given provider.
        return FixedScrollValue.fixedScrollVValue(scrollInformationProvider);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildScrollToTop() {
        // A fixed vertical value of 0.0, which needs no provider, used for every scroll-to-top
        // case.
        return FixedScrollValue.fixedScrollVValue(0.0);
    }
}
