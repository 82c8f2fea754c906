/*
 * Spring component that wraps each QScrollableList in a new adapter record, forwarding every
 * ScrollableListAccessor call to the matching list method.
 */
package com.valnorex.maght.uicomponents.scrolling;

import com.valnorex.maght.uicomponents.QScrollableList;

import java.util.function.DoubleConsumer;

import javafx.scene.Node;

import org.springframework.stereotype.Component;

@Component
class ScrollableListAccessorProviderImpl implements ScrollableListAccessorProvider {
    @Override
    public ScrollableListAccessor provide(final QScrollableList scrollableList) {
        return new ScrollableListAccessorImpl(scrollableList);
    }

    /**
     * Holds nothing but the list, so every call reads or changes the list directly.
     */
    private record ScrollableListAccessorImpl(QScrollableList scrollableList) implements ScrollableListAccessor {
        @Override
        public void setScrollPosition(final double vvalue) {
            scrollableList.updateScrollPosition(vvalue);
        }

        @Override
        public double getVValue() {
            return scrollableList.getScrollPosition();
        }

        @Override
        public void setScrollPositionListener(final DoubleConsumer listener) {
            scrollableList.setOnScrollPositionListener(listener);
        }

        @Override
        public void renderLayout() {
            // CSS is applied before layout so style-dependent sizes are settled before
            // destinations measure node bounds right after this call.
            scrollableList.applyCss();
            scrollableList.layout();
        }

        @Override
        public double getViewportHeight() {
            return scrollableList.getViewportHeight();
        }

        @Override
        public Node getContent() {
            return scrollableList.getScrollPaneContent();
        }
    }
}
