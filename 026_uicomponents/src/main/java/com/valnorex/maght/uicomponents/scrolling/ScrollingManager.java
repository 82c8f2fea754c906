/*
 * Keeps a list's scroll position meaningful across content changes: a subclass turns each change
 * into a ScrollDestination, handleChange stores it and clears registered nodes, rebuilt items
 * re-register through registerNode, and updatePosition lays out the list and applies the
 * destination's vvalue. Changes arriving before attachList are ignored.
 */
package com.valnorex.maght.uicomponents.scrolling;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class ScrollingManager<K, C> {

    private final Map<K, Node> registeredNodes = new HashMap<>();
    private final ScrollInformationProvider<K> scrollInformationProvider = new ScrollInformationProviderImpl();
    private ScrollDestination<K> destination;

    private ScrollableListAccessor contentsList;
    private double previousScrollPosition;

    protected abstract ScrollDestination<K> computeScrollDestination(C change, ScrollInformationProvider<K> scrollInformationProvider);

    public void handleChange(final C change) {
        if (contentsList != null) {
            destination = computeScrollDestination(change, scrollInformationProvider);
            // Cleared only after the destination is computed, so the subclass can still measure
            // the old nodes, as NodeAnchorPoint's factory does, before rebuilt items register
            // again.
            registeredNodes.clear();
        }
    }

    public void updatePosition() {
        if (destination != null) {
            // Layout must be current before bounds are measured; the destination stays set, so
            // each later call applies it again.
            contentsList.renderLayout();
            double desiredScrollPosition = destination.calculateScrollPosition(scrollInformationProvider);
            log.info("Scrolling to {}", destination);
            contentsList.setScrollPosition(desiredScrollPosition);
        }
    }

    public void registerNode(final K identifier, final Node node) {
        registeredNodes.put(identifier, node);
    }

    public void replaceRegisteredNode(final Node oldNode, final Node newNode) {
        registeredNodes.replaceAll((key, nodeInMap) -> nodeInMap == oldNode ? newNode : nodeInMap);
    }

    public void attachList(final ScrollableListAccessor scrollableList) {
        this.contentsList = scrollableList;
        // Restores the last position reported by a previously attached list, 0 at first, before
        // listening for new positions.
        this.contentsList.setScrollPosition(previousScrollPosition);
        this.contentsList.setScrollPositionListener(scrollPosition -> previousScrollPosition = scrollPosition);
    }

    private class ScrollInformationProviderImpl implements ScrollInformationProvider<K> {
        @Override
        public Node getNode(final K identifier) {
            return registeredNodes.get(identifier);
        }

        @Override
        public double getViewportHeight() {
            return contentsList.getViewportHeight();
        }

        @Override
        public Node getContentContainer() {
            return contentsList.getContent();
        }

        @Override
        public double getVValue() {
            return contentsList.getVValue();
        }
    }
}
