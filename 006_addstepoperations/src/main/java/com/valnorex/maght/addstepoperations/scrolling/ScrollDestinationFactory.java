/*
 * Package-private factory for the destination kinds the scrolling manager chooses between.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

interface ScrollDestinationFactory {

    /**
     * Anchors scrolling to the node registered under the given operation index.
     */
    ScrollDestination<Integer> buildNodeAnchor(
            ScrollInformationProvider<Integer> scrollInformationProvider,
            Integer operationIndex);

    ScrollDestination<Integer> buildHeaderLandmark(
            ScrollInformationProvider<Integer> scrollInformationProvider,
            Integer operationIndex);

    ScrollDestination<Integer> buildFixedVValue(
            ScrollInformationProvider<Integer> scrollInformationProvider);

    /**
     * Builds a fixed vertical destination from an explicit value, such as 0.0.
     */
    ScrollDestination<Integer> buildFixedVValue(final double vValue);

}
