/*
 * Scroll destination that puts the identified node's top edge at the top of the viewport, turning
 * its Y within the content into a vvalue through ScrollingUtils.
 */
package com.valnorex.maght.uicomponents.scrolling;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class HeaderLandmark<K> implements ScrollDestination<K> {

    private final K identifier;

    @Override
    public double calculateScrollPosition(final ScrollInformationProvider<K> scrollInformationProvider) {
        double targetY = ScrollingUtils.calculateTargetNodeMinY(scrollInformationProvider, identifier);
        return ScrollingUtils.calculateVValue(targetY, scrollInformationProvider);
    }

    public static <K> HeaderLandmark<K> headerLandmark(final K identifier) {
        return new HeaderLandmark<>(identifier);
    }
}
