/*
 * Declares the builders that turn node identifiers and a scroll information provider into scroll
 * destinations keyed by NodeIdentifier. The two buildNodeAnchor overloads differ only in taking a
 * second identifier. buildFixedVValue takes the provider but no identifier.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.uicomponents.scrolling.ScrollDestination;
import com.valnorex.maght.uicomponents.scrolling.ScrollInformationProvider;

interface ScrollDestinationFactory {
    ScrollDestination<NodeIdentifier> buildNodeAnchor(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                      NodeIdentifier preBuildIdentifier);

    ScrollDestination<NodeIdentifier> buildNodeAnchor(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                      NodeIdentifier preBuildIdentifier, NodeIdentifier postBuildIdentifier);

    ScrollDestination<NodeIdentifier> buildFooterLandmark(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                          NodeIdentifier preBuildIdentifier);

    ScrollDestination<NodeIdentifier> buildHeaderLandmark(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider,
                                                          NodeIdentifier preBuildIdentifier);

    ScrollDestination<NodeIdentifier> buildFixedVValue(ScrollInformationProvider<NodeIdentifier> scrollInformationProvider);

    /**
     * This is the only method with no scroll information provider parameter; the node identifier
     * is its sole input.
     */
    ScrollDestination<NodeIdentifier> buildEnsureNodeVisible(NodeIdentifier nodeIdentifier);
}
