/*
 * Spring bean implementing the factory by delegating each method to a static constructor of the
 * matching ScrollDestination type. Node anchors and both fixed-value variants use the scroll
 * information provider or a raw value. Header landmarks are built from the identifier alone.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.FixedScrollValue;
import com.valnorex.maght.uicomponents.scrolling.HeaderLandmark;
import com.valnorex.maght.uicomponents.scrolling.NodeAnchorPoint;
import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

import org.springframework.stereotype.Component;

@Component
class AddStepScrollDestinationFactoryImpl implements ScrollDestinationFactory {

    @Override
    public ScrollDestination<Integer> buildNodeAnchor(
            final ScrollInformationProvider<Integer> scrollInformationProvider,
            final Integer identifier) {
        return NodeAnchorPoint.nodeAnchorPoint(scrollInformationProvider, identifier);
    }

    @Override
    public ScrollDestination<Integer> buildHeaderLandmark(
            final ScrollInformationProvider<Integer> scrollInformationProvider,
            final Integer identifier) {
        // The provider parameter is unused here; only the identifier reaches the landmark.
        return HeaderLandmark.headerLandmark(identifier);
    }

    @Override
    public ScrollDestination<Integer> buildFixedVValue(
            final ScrollInformationProvider<Integer> scrollInformationProvider) {
        // This overload derives the fixed vertical value from the provider rather than taking a
        // number.
        return FixedScrollValue.fixedScrollVValue(scrollInformationProvider);
    }

    @Override
    public ScrollDestination<Integer> buildFixedVValue(final double vValue) {
        return FixedScrollValue.fixedScrollVValue(vValue);
    }

}
