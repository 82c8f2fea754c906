/*
 * Geometry helpers for scroll destinations: node edges are mapped into the content container's
 * coordinates through scene coordinates, and content Y values become vvalues by dividing by the
 * scroll range.
 */
package com.valnorex.maght.uicomponents.scrolling;

import javafx.geometry.Bounds;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;

@UtilityClass
class ScrollingUtils {

    public static <K> double calculateTargetNodeMinY(final ScrollInformationProvider<K> scrollInformationProvider,
                                                     final K identifier) {
        return calculateTargetNodeBoundsInContent(scrollInformationProvider, identifier).getMinY();
    }

    public static <K> double calculateTargetNodeMaxY(final ScrollInformationProvider<K> scrollInformationProvider,
                                                     final K identifier) {
        return calculateTargetNodeBoundsInContent(scrollInformationProvider, identifier).getMaxY();
    }

    public static <K> double calculateVValue(final double targetY, final ScrollInformationProvider<K> scrollInformationProvider) {
        double scrollRange = calculateScrollRange(scrollInformationProvider);
        // Example: content 1000 high and viewport 300 give range 700, so targetY 350 gives 0.5; a
        // zero range, when content fits the viewport, yields 0 instead of dividing by zero.
        return scrollRange == 0 ? 0 : targetY / scrollRange;
    }

    public static <K> double calculateScrollRange(final ScrollInformationProvider<K> scrollInformationProvider) {
        Node contentContainer = scrollInformationProvider.getContentContainer();
        Bounds contentContainerBounds = contentContainer.getLayoutBounds();
        double contentHeight = contentContainerBounds.getHeight();
        double viewportHeight = scrollInformationProvider.getViewportHeight();
        // The range is how far the content can scroll: content height minus viewport height, never
        // negative.
        return Math.max(contentHeight - viewportHeight, 0d);
    }

    private static <K> Bounds calculateTargetNodeBoundsInContent(final ScrollInformationProvider<K> scrollInformationProvider,
                                                                 final K identifier) {
        final Node targetNode = scrollInformationProvider.getNode(identifier);
        final Node contentContainer = scrollInformationProvider.getContentContainer();
        // Mapping through scene coordinates works for nodes nested at any depth under the
        // container; a null node from getNode throws here.
        return contentContainer.sceneToLocal(targetNode.localToScene(targetNode.getLayoutBounds()));
    }
}
