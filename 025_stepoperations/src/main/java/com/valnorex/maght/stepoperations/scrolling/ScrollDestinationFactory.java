/*
 * Builds the scroll destinations, keyed by integer node ids, that StepOperationsScrollingManager
 * chooses between.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

interface ScrollDestinationFactory {

    ScrollDestination<Integer> buildNodeAnchor(ScrollInformationProvider<Integer> scrollInformationProvider, Integer nodeId);

    ScrollDestination<Integer> buildHeaderLandmark(ScrollInformationProvider<Integer> scrollInformationProvider, Integer nodeId);

    ScrollDestination<Integer> buildFooterLandmark(ScrollInformationProvider<Integer> scrollInformationProvider, Integer nodeId);

    ScrollDestination<Integer> buildFixedVValue(ScrollInformationProvider<Integer> scrollInformationProvider);

    /**
     * Fixed vertical value given directly; the manager passes 0 when a deletion has a negative
     * previous index.
     */
    ScrollDestination<Integer> buildFixedVValue(double vValue);
}
