/*
 * Implements the scroll destination factory by passing each call to a static factory in the ui
 * components scrolling package. Arguments go through unchanged, except that the header and footer
 * landmark builders drop the scroll information provider and pass on only the node identifier.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import static com.valnorex.maght.uicomponents.scrolling.EnsureNodeVisible.ensureNodeVisible;
import static com.valnorex.maght.uicomponents.scrolling.FixedScrollValue.fixedScrollVValue;
import static com.valnorex.maght.uicomponents.scrolling.FooterLandmark.footerLandmark;
import static com.valnorex.maght.uicomponents.scrolling.HeaderLandmark.headerLandmark;
import static com.valnorex.maght.uicomponents.scrolling.NodeAnchorPoint.nodeAnchorPoint;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

import org.springframework.stereotype.Component;

/**
 * As a Spring component this package-private class is registered as a bean, so callers can inject
 * the interface instead of constructing it.
 */
@Component
class ScrollDestinationFactoryImpl implements ScrollDestinationFactory {

    @Override
    public ScrollDestination<NodeIdentifier> buildNodeAnchor(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                             NodeIdentifier nodeIdentifier) {
        // In the single-identifier overload, that identifier is the only node reference given to
        // nodeAnchorPoint.
        return nodeAnchorPoint(scrollInformationProvider, nodeIdentifier);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildNodeAnchor(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                             NodeIdentifier preBuildIdentifier, NodeIdentifier postBuildIdentifier) {
        // Both identifiers go to nodeAnchorPoint in declaration order, pre-build first and
        // post-build second.
        return nodeAnchorPoint(scrollInformationProvider, preBuildIdentifier, postBuildIdentifier);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildFooterLandmark(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                                 NodeIdentifier nodeIdentifier) {
        // The provider parameter only satisfies the interface signature; footerLandmark receives
        // the identifier alone.
        return footerLandmark(nodeIdentifier);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildHeaderLandmark(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                                 NodeIdentifier nodeIdentifier) {
        // As with the footer, only the identifier reaches headerLandmark and the provider is left
        // unused.
        return headerLandmark(nodeIdentifier);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildFixedVValue(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider) {
        // The provider is the only input here; no node identifier takes part.
        return fixedScrollVValue(scrollInformationProvider);
    }

    @Override
    public ScrollDestination<NodeIdentifier> buildEnsureNodeVisible(NodeIdentifier nodeIdentifier) {
        return ensureNodeVisible(nodeIdentifier);
    }
}
