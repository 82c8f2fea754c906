/*
 * Animates a horizontal and a vertical scroll value from a start pair to a target pair over a
 * fixed duration, easing in and out. The target comes either from a node's position inside a
 * ScrollPane's content or directly from given points. start records the clock time. After that,
 * each animation pulse calls handle, which computes the elapsed fraction and pushes interpolated
 * values to the Scrollable, stopping once the duration has passed.
 */
package com.valnorex.maght.uicomponents.animations;

import com.valnorex.maght.uicomponents.Scrollable;

import java.time.Clock;

import javafx.animation.AnimationTimer;
import javafx.animation.Interpolator;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.util.Duration;

import lombok.RequiredArgsConstructor;

/**
 * Lombok generates the constructor over the five final fields in declaration order (scrollable,
 * target, start, duration, clock), and visibleAnimationToPoint passes its arguments in that order.
 */
@RequiredArgsConstructor
public class ScrollBarAnimation extends AnimationTimer {
    private static final Interpolator INTERPOLATOR = Interpolator.EASE_BOTH;
    private final Scrollable scrollable;
    private final Point2D targetVValues;
    private final Point2D startVValues;
    private final Duration duration;
    private final Clock clock;
    private long startTimestamp;

    public ScrollBarAnimation(final ScrollPane scrollPane, final Scrollable scrollable, final Duration duration,
                              final Clock clock, final Node targetNode) {
        this.scrollable = scrollable;
        this.targetVValues = calculateTargetVValues(targetNode, scrollPane);
        this.duration = duration;
        this.clock = clock;
        // The start values are read from the Scrollable when the animation is constructed, not
        // when it is started.
        this.startVValues = new Point2D(this.scrollable.getHValue(), scrollable.getVValue());
    }

    @Override
    public void handle(final long now) {
        // Elapsed time comes from the injected clock in milliseconds, not from the pulse's
        // nanosecond now argument.
        final long timeDif = this.clock.millis() - this.startTimestamp;
        // Past the duration, the values snap exactly to the target and the timer stops. Otherwise
        // elapsed over duration gives the fraction: for example, 250 ms of 500 ms is 0.5.
        if (timeDif > this.duration.toMillis()) {
            scrollToCurrentValue(1.0);
            stop();
        } else {
            final double percentageOfAnimationDone = timeDif / duration.toMillis();
            scrollToCurrentValue(percentageOfAnimationDone);
        }
    }

    @Override
    public void start() {
        // The timestamp is set before super.start so that the first pulse measures from it.
        this.startTimestamp = this.clock.millis();
        super.start();
    }

    private void scrollToCurrentValue(final double animationFraction) {
        final double currentHValue = INTERPOLATOR.interpolate(
                this.startVValues.getX(),
                this.targetVValues.getX(),
                animationFraction
        );
        final double currentVValue = INTERPOLATOR.interpolate(
                this.startVValues.getY(),
                this.targetVValues.getY(),
                animationFraction
        );
        this.scrollable.setHValue(currentHValue);
        this.scrollable.setVValue(currentVValue);
    }


    private Point2D calculateTargetVValues(final Node node, final ScrollPane scrollPane) {
        final Node content = scrollPane.getContent();
        final Point2D position = getContentCoordinates(node, content);
        final Bounds viewportBounds = scrollPane.getViewportBounds();
        final Bounds contentBounds = content.getBoundsInLocal();
        // The scrollable range is the content size minus the viewport size, and the node's offset
        // divided by that range gives the scroll value. For example, content height 1000 and
        // viewport 400 give a range of 600, so a node at y 300 yields 0.5. When the range is zero
        // or less, that axis cannot scroll and the value is 0.
        final double hRange = contentBounds.getWidth() - viewportBounds.getWidth();
        final double vRange = contentBounds.getHeight() - viewportBounds.getHeight();
        final double targetHValue = hRange > 0 ? position.getX() / hRange : 0;
        final double targetVValue = vRange > 0 ? position.getY() / vRange : 0;
        return new Point2D(targetHValue, targetVValue);
    }

    private Point2D getContentCoordinates(Node node, final Node content) {
        // iterating with local bounds but converting only point to content's coordinate space
        final Bounds localBounds = node.getBoundsInLocal();
        var position = new Point2D(localBounds.getMinX(), localBounds.getMinY());
        // Walks up from the node, converting the point into each parent's space until content is
        // reached, so the node must be content or one of its descendants.
        while (node != content) {
            position = node.localToParent(position);
            node = node.getParent();
        }
        return position;
    }

    public static ScrollBarAnimation visibleAnimationToNode(final ScrollPane scrollPane, final Scrollable scrollable,
                                                            final Node targetNode, final Duration duration,
                                                            final Clock clock) {
        return new ScrollBarAnimation(scrollPane, scrollable, duration, clock, targetNode);
    }

    public static ScrollBarAnimation visibleAnimationToPoint(final Scrollable scrollable, final Point2D point2DEnd,
                                                             final Point2D point2DStart, final Duration duration,
                                                             final Clock clock) {
        return new ScrollBarAnimation(scrollable, point2DEnd, point2DStart, duration, clock);
    }
}
