/*
 * Maps each factory call onto a static builder from the uicomponents scrolling package. Node
 * anchors and provider-based fixed values use the ScrollInformationProvider. Header and footer
 * landmarks take only the node id, and the plain fixed value takes only the number.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.FixedScrollValue;
import com.valnorex.maght.uicomponents.scrolling.FooterLandmark;
import com.valnorex.maght.uicomponents.scrolling.HeaderLandmark;
import com.valnorex.maght.uicomponents.scrolling.NodeAnchorPoint;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

import org.springframework.stereotype.Component;

/**
 * Package-private, so code outside this package reaches it through the ScrollDestinationFactory
 * interface.
 */
@Component
class StepScrollDestinationFactoryImpl implements ScrollDestinationFactory {

    @Override
    public ScrollDestination<Integer> buildNodeAnchor(
            final ScrollInformationProvider<Integer> scrollInformationProvider,
            final Integer nodeId) {
        return NodeAnchorPoint.nodeAnchorPoint(scrollInformationProvider, nodeId);
    }

    @Override
    public ScrollDestination<Integer> buildHeaderLandmark(
            final ScrollInformationProvider<Integer> scrollInformationProvider,
            final Integer nodeId) {
        // The provider argument is not passed on; the landmark is built from nodeId alone.
        return HeaderLandmark.headerLandmark(nodeId);
    }

    @Override
    public ScrollDestination<Integer> buildFooterLandmark(
            final ScrollInformationProvider<Integer> scrollInformationProvider,
            final Integer nodeId) {
        // As with the header, only nodeId is used.
        return FooterLandmark.footerLandmark(nodeId);
    }

    @Override
    public ScrollDestination<Integer> buildFixedVValue(
            final ScrollInformationProvider<Integer> scrollInformationProvider) {
        return FixedScrollValue.fixedScrollVValue(scrollInformationProvider);
    }

    @Override
    public ScrollDestination<Integer> buildFixedVValue(final double vValue) {
        // Called with 0 by the manager for a deletion whose previous index is negative.
        return FixedScrollValue.fixedScrollVValue(vValue);
    }
}
