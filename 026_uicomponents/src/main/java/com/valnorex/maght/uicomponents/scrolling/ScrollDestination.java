/*
 * Strategy that computes a target vvalue from current scroll information.
 */
package com.valnorex.maght.uicomponents.scrolling;

@FunctionalInterface
public interface ScrollDestination<K> {
    double calculateScrollPosition(ScrollInformationProvider<K> scrollInformationProvider);
}
