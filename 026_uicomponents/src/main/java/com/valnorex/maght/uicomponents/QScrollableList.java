/*
 * A horizontal list container that stacks the given nodes in a VBox inside a QScrollPane with its
 * built-in bars turned off. A QScrollBar drives the pane through the ScrollableImpl adapter. The
 * viewport size lives in this class's own properties, which are bound to the pane's preferred
 * viewport size. The custom bar is shown only when the content is taller than the viewport. The
 * floating flag rebuilds the children either side by side or with the bar overlaid on the right of
 * a stack pane.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.animations.ScrollBarAnimation;

import java.time.Clock;
import java.util.Arrays;
import java.util.List;
import java.util.function.DoubleConsumer;

import javafx.animation.AnimationTimer;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.util.Duration;

public class QScrollableList extends QHBox {
    private static final Duration ANIMATION_DURATION = Duration.millis(300);
    private final BooleanProperty isFloatingScrollbarProperty = new SimpleBooleanProperty();
    private final DoubleProperty viewportHeight = new SimpleDoubleProperty();
    private final DoubleProperty viewportWidth = new SimpleDoubleProperty();
    private final List<Node> nodes;
    private final QScrollPane scrollPane;
    private final Scrollable scrollable;
    private final QScrollBar scrollbar;

    private QScrollableList(final Node... inputNodes) {
        // The list is unmodifiable and serves only for index lookups in nodeVisibleAnimation.
        nodes = Arrays.stream(inputNodes).toList();
        scrollPane = contentView(inputNodes);
        // The order matters: the pane must exist before the adapter, and the adapter before the
        // scrollbar that reads from it.
        scrollable = new ScrollableImpl(scrollPane);
        scrollbar = QScrollBar.scrollBar(scrollable);
        // The property starts false, so the first layout puts the pane and the bar side by side.
        setListView(isFloatingScrollbarProperty.get());
        addFloatingScrollbarListener();

        getStyleClass().add("qscrollable-list");
        // The bar stays hidden until the size check runs after the list enters a scene.
        scrollbar.setVisible(false);
        setupDynamicScrollingButtons();
    }

    private void addFloatingScrollbarListener() {
        isFloatingScrollbarProperty.addListener((observable, oldValue, isFloating) -> setListView(isFloating));
    }

    private void setListView(final boolean isFloating) {
        if (isFloating) {
            getChildren().setAll(QStackPane.stackPane(scrollPane, scrollbar.styleClasses("scrollbar"))
                    .alignment(Pos.CENTER_RIGHT));
        } else {
            getChildren().setAll(scrollPane, scrollbar);
        }
    }

    private QScrollPane contentView(final Node... inputNodes) {
        var pane = QScrollPane.scrollPane(QVBox.vbox(inputNodes))
                .focusTraversable(false)
                .vbarPolicy(ScrollPane.ScrollBarPolicy.NEVER)
                .hbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        // After this binding the pane's preferred viewport can only change through
        // setViewportHeight and setViewportWidth.
        pane.prefViewportHeightProperty().bind(viewportHeight);
        pane.prefViewportWidthProperty().bind(viewportWidth);
        return pane;
    }

    private void setupDynamicScrollingButtons() {
        sceneProperty().addListener(new OnceChangeListener<>(ignored -> {
            // CSS and layout are forced first so the content's layout bounds hold real heights
            // before the first comparison.
            applyCss();
            layout();
            setScrollbarVisibility();
            scrollPane.getContent().layoutBoundsProperty().addListener((observable, oldBounds, newBounds) -> setScrollbarVisibility());
        }));
    }

    private void setScrollbarVisibility() {
        // A viewport of 200 with content of 600 shows the bar. Content of 150, or exactly 200,
        // hides it.
        var isScrollableVisible = viewportHeight.get() < scrollPane.getContent().getLayoutBounds().getHeight();
        scrollbar.setVisible(isScrollableVisible);
    }

    public QScrollableList withFloatingScrollbar(final boolean isFloatingScrollbar) {
        isFloatingScrollbarProperty.set(isFloatingScrollbar);
        return this;
    }

    public AnimationTimer nodeVisibleAnimation(final Node node) {
        if (nodes.contains(node)) {
            // Scrolls to the node before the requested one, so index 2 animates to index 1, while
            // index 0 stays at 0. The returned timer is already started, and a node not in the
            // list gives null.
            final var animationNode = nodes.get(Math.max(nodes.indexOf(node) - 1, 0));
            var animation = ScrollBarAnimation.visibleAnimationToNode(
                    scrollPane,
                    scrollable,
                    animationNode,
                    ANIMATION_DURATION,
                    Clock.systemDefaultZone());
            animation.start();
            return animation;
        }
        return null;
    }

    public QScrollableList extractScrollableList(final Extractor<QScrollableList> extractor) {
        extractor.extract(this);
        return this;
    }

    public double getScrollPosition() {
        // The value lies in the pane's vmin to vmax range, which defaults to 0 to 1 in JavaFX.
        return scrollPane.vvalueProperty().doubleValue();
    }

    public double getMaxVValue() {
        return scrollPane.getVmax();
    }

    public double getViewportHeight() {
        return viewportHeight.get();
    }

    public DoubleProperty getViewportHeightProperty() {
        return viewportHeight;
    }

    public Node getScrollPaneContent() {
        return scrollPane.getContent();
    }

    public DoubleProperty getVValueProperty() {
        return scrollPane.vvalueProperty();
    }

    public QScrollableList scrollUpButtonIdentifier(final String identifier) {
        scrollbar.setScrollUpButtonIdentifier(identifier);
        return this;
    }

    public QScrollableList scrollDownButtonIdentifier(final String identifier) {
        scrollbar.setScrollDownButtonIdentifier(identifier);
        return this;
    }

    /**
     * Because of the binding, this also resizes the pane's viewport and the scrollbar line that
     * tracks it.
     */
    public QScrollableList setViewportHeight(final int height) {
        viewportHeight.setValue(height);
        return this;
    }

    public QScrollableList setViewportWidth(final int width) {
        viewportWidth.setValue(width);
        return this;
    }

    /**
     * Each call adds another listener and none is ever removed. It fires on every vvalue change,
     * including animation frames and thumb drags.
     */
    public QScrollableList setOnScrollPositionListener(final DoubleConsumer onScrollPositionListener) {
        scrollPane.vvalueProperty().addListener((observable, oldValue, newValue) -> {
            onScrollPositionListener.accept(newValue.doubleValue());
        });
        return this;
    }

    public QScrollableList updateScrollPosition(final double scrollPosition) {
        // Jumps straight to the position with no animation.
        scrollPane.vvalueProperty().set(scrollPosition);
        return this;
    }

    public static QScrollableList scrollableList(final Node... nodes) {
        return new QScrollableList(nodes);
    }

    /**
     * Adapts the QScrollPane to the Scrollable contract that QScrollBar reads ranges, increments
     * and the thumb size from.
     */
    public class ScrollableImpl implements Scrollable {
        private final QScrollPane scrollPane;

        public ScrollableImpl(final QScrollPane scrollPane) {
            this.scrollPane = scrollPane;
        }

        @Override
        public DoubleProperty vvalueProperty() {
            return scrollPane.vvalueProperty();
        }

        @Override
        public DoubleProperty hvalueProperty() {
            return scrollPane.hvalueProperty();
        }

        @Override
        public ReadOnlyDoubleProperty prefViewportHeightProperty() {
            return scrollPane.prefViewportHeightProperty();
        }

        @Override
        public double getVmax() {
            return scrollPane.getVmax();
        }

        @Override
        public double getVmin() {
            return scrollPane.getVmin();
        }

        @Override
        public ObservableValue<Double> visibleAmountProperty() {
            // Thumb size is viewport over content height, so 200 over 600 gives about 0.333. It is
            // recomputed only when the content bounds change, not when the viewport height alone
            // changes.
            return scrollPane.getContentBounds()
                    .map(property -> scrollPane.getPrefViewportHeight() / property.getHeight());
        }

        @Override
        public double getIncrementValue() {
            // Uses the preferred viewport height rather than the pane's actual viewport size.
            var prefViewportHeight = scrollPane.prefViewportHeightProperty().get();
            var contentHeight = this.scrollPane.getContent().getBoundsInLocal().getHeight();
            // This is half a viewport expressed as a vvalue fraction. Viewport 200 and content 600
            // give 0.5 * 200 / 400 = 0.25. Content that fits the viewport has nothing to scroll
            // and gives 0.
            var scrollableHeight = contentHeight - prefViewportHeight;
            return scrollableHeight > 0 ? 0.5 * prefViewportHeight / scrollableHeight : 0;
        }
    }
}
