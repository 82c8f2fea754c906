package com.valnorex.maght.uicomponents.scrolling;

import lombok.RequiredArgsConstructor;

/**
 *  Creates a vertical alignment between a reference point within a node
 *  and an anchor point outside the node. The scroll position
 *  thus needs to compensate for this anchor point.
 */
@RequiredArgsConstructor
public class NodeAnchorPoint<K> implements ScrollDestination<K> {

    final K identifier;
    final double targetOffset;

    @Override
    public double calculateScrollPosition(final ScrollInformationProvider<K> scrollInformationProvider) {
        double targetNodeY = ScrollingUtils.calculateTargetNodeMinY(scrollInformationProvider, identifier);
        // targetOffset is the node's distance from the viewport top before the rebuild;
        // subtracting it keeps the node at that on-screen height.
        double targetScrollContentHeight = targetNodeY - targetOffset;
        return ScrollingUtils.calculateVValue(targetScrollContentHeight, scrollInformationProvider);
    }

    /**
     * Scroll such that the top of the target node becomes the anchor.
     *
     * @return an anchor point at the top of the target node.
     */
    public static <K> NodeAnchorPoint<K> nodeAnchorPoint(final ScrollInformationProvider<K> scrollInformationProvider, final K identifier) {
        return nodeAnchorPoint(scrollInformationProvider, identifier, identifier);
    }

    /**
     * The pre build identifier is used to compute the target offset from the current nodes.
     * The post build identifier is the one looked up once the nodes have been refreshed, since
     * the identifiers used before the refresh do not necessarily map 1:1 onto the shown items.
     */
    public static <K> NodeAnchorPoint<K> nodeAnchorPoint(final ScrollInformationProvider<K> scrollInformationProvider,
                                                         final K preBuildIdentifier,
                                                         final K postBuildIdentifier) {
        // The offset is the node's top in content minus the amount already scrolled. E.g. node at
        // 500, range 600, vvalue 0.5 gives offset 200. If the rebuilt node sits at 800, targetY is
        // 600, which with range 600 is vvalue 1.0.
        double targetNodeY = ScrollingUtils.calculateTargetNodeMinY(scrollInformationProvider, preBuildIdentifier);
        double scrollRange = ScrollingUtils.calculateScrollRange(scrollInformationProvider);
        double scrolledContentHeight = scrollRange * scrollInformationProvider.getVValue();
        return new NodeAnchorPoint<>(postBuildIdentifier, targetNodeY - scrolledContentHeight);
    }
}
