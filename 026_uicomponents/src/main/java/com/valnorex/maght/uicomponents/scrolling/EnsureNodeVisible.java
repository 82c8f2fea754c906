package com.valnorex.maght.uicomponents.scrolling;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

/**
 * Does the minimum scrolling required for the specified node
 * to be completely visible. If only part of the node is visible,
 * it is scrolled into view completely.
 *
 * If a part of a node cannot be shown at all, it scrolls to one of its ends.
 * The chosen end is the one whose edge is closer to the matching viewport edge.
 */
@RequiredArgsConstructor
@EqualsAndHashCode
public class EnsureNodeVisible<K> implements ScrollDestination<K> {

    private final K identifier;

    @Override
    public double calculateScrollPosition(final ScrollInformationProvider<K> scrollInformationProvider) {
        double targetNodeMinY = ScrollingUtils.calculateTargetNodeMinY(scrollInformationProvider, identifier);
        double targetNodeMaxY = ScrollingUtils.calculateTargetNodeMaxY(scrollInformationProvider, identifier);
        double scrollableContentHeight = ScrollingUtils.calculateScrollRange(scrollInformationProvider);
        // The vvalue spans 0..1 over the scroll range. E.g. range 600 and vvalue 0.5 give viewport
        // top 300; with viewport height 400 the bottom is 700.
        double viewportMinY = scrollableContentHeight * scrollInformationProvider.getVValue();
        double viewportMaxY = viewportMinY + scrollInformationProvider.getViewportHeight();
        // The node is already fully shown, so the position is kept.
        if (isBetween(targetNodeMinY, viewportMinY, viewportMaxY) && isBetween(targetNodeMaxY, viewportMinY, viewportMaxY)) {
            return scrollInformationProvider.getVValue();
        }
        else {
            double viewportHeight = viewportMaxY - viewportMinY;
            double topDistance = Math.abs(viewportMinY - targetNodeMinY);
            double bottomDistance = Math.abs(viewportMaxY - targetNodeMaxY);
            // Align whichever edge is nearer its viewport edge, then clamp to 0..1. E.g. node
            // 650..900 against viewport 300..700: bottom distance 200 beats top 350.
            if (topDistance < bottomDistance) {
                return clampAsVValue(targetNodeMinY / scrollableContentHeight);
            }
            else {
                // E.g. bottom 900, viewport 400, range 600 gives (900 - 400) / 600 ≈ 0.83.
                return clampAsVValue((targetNodeMaxY - viewportHeight) / scrollableContentHeight);
            }
        }
    }

    private static boolean isBetween(final double value, final double min, final double max) {
        return value >= min && value <= max;
    }

    private static double clampAsVValue(final double value) {
        return Math.min(1d, Math.max(value, 0d));
    }

    public static <K> EnsureNodeVisible<K> ensureNodeVisible(final K identifier) {
        return new EnsureNodeVisible<>(identifier);
    }
}
