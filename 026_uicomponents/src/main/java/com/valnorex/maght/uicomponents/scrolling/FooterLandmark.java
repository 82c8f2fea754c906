/*
 * Scroll destination that brings a node's bottom edge to the bottom of the viewport by placing the
 * viewport top at the node's max Y minus the viewport height.
 */
package com.valnorex.maght.uicomponents.scrolling;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class FooterLandmark<K> implements ScrollDestination<K> {

    private static final double ADDITIONAL_SPACING_FOR_FOOTER = 2d;

    private final K identifier;

    @Override
    public double calculateScrollPosition(final ScrollInformationProvider<K> scrollInformationProvider) {
        double targetNodeY = ScrollingUtils.calculateTargetNodeMaxY(scrollInformationProvider, identifier);
        double viewportHeight = scrollInformationProvider.getViewportHeight();
        // Example: node bottom at 900 and viewport 300 give target 602; the extra 2 scrolls
        // slightly past the node's bottom edge.
        double targetY = targetNodeY - viewportHeight + ADDITIONAL_SPACING_FOR_FOOTER;
        return ScrollingUtils.calculateVValue(targetY, scrollInformationProvider);
    }

    public static <K> FooterLandmark<K> footerLandmark(final K identifier) {
        return new FooterLandmark<>(identifier);
    }
}
