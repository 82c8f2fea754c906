/*
 * Animates a container between collapsed and expanded. Toggling isExpandedProperty starts a
 * Timeline that moves transitionProperty between 0 and 1. Each change of that fraction sets the
 * pane's max height and a clip rectangle to that share of the child's height. The clip hides the
 * part of the child below the current height, and the pane starts collapsed at height 0.
 */
package com.valnorex.maght.uicomponents;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

import lombok.Getter;

public final class QExpandable extends Pane {

    private static final Interpolator INTERPOLATOR = Interpolator.EASE_BOTH;

    /**
     * Fraction of the child's height that is shown, from 0 (collapsed) to 1 (expanded). It is
     * exposed, so callers can set it directly without animating.
     */
    @Getter
    private final DoubleProperty transitionProperty = new SimpleDoubleProperty(0);
    @Getter
    private final BooleanProperty isExpandedProperty = new SimpleBooleanProperty(false);
    private final Rectangle clipRect = new Rectangle();

    private final Node child;

    private Duration duration = Duration.millis(300);

    private QExpandable(Node child) {
        this.child = child;

        getChildren().setAll(child);
        setClip(clipRect);

        // The initial state is collapsed, so the clip and max height start at zero.
        resize(isExpandedProperty.get() ? 1 : 0);

        addExpandedPropertyListener();

        transitionProperty.addListener((observable, oldValue, newValue) -> resize(newValue.doubleValue()));
    }

    private void addExpandedPropertyListener() {
        isExpandedProperty.addListener((observable, oldValue, isExpanded) -> {
            // A new timeline is built on each change and reads duration at that moment, so a
            // duration set later still applies. Expanding always starts from 0 and collapsing from
            // 1, whatever the current fraction.
            Timeline timeline = new Timeline();
            timeline.setCycleCount(1);
            timeline.getKeyFrames().setAll(
                    Boolean.TRUE.equals(isExpanded) ? createExpandingKeyFrames() : createCollapsingKeyFrames()
            );
            timeline.play();
        });
    }

    private KeyFrame[] createExpandingKeyFrames() {
        return new KeyFrame[]{
                new KeyFrame(Duration.ZERO, new KeyValue(transitionProperty, 0d)),
                new KeyFrame(duration, event -> {
                }, new KeyValue(transitionProperty, 1d, INTERPOLATOR))
        };
    }

    private KeyFrame[] createCollapsingKeyFrames() {
        return new KeyFrame[]{
                new KeyFrame(Duration.ZERO, new KeyValue(transitionProperty, 1d)),
                new KeyFrame(duration, event -> {
                }, new KeyValue(transitionProperty, 0d, INTERPOLATOR))
        };
    }

    private void resize(double fraction) {
        // Reads the child's bounds on every call. For example, a 200 px tall child at fraction
        // 0.25 gets a max height and clip of 50 px; the width is never scaled.
        Bounds childBounds = child.getBoundsInParent();
        double width = childBounds.getWidth();
        double height = childBounds.getHeight() * fraction;

        setMaxHeight(height);
        clipRect.setWidth(width);
        clipRect.setHeight(height);
    }

    public QExpandable duration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public QExpandable extract(Extractor<QExpandable> extractor) {
        extractor.extract(this);
        return this;
    }

    public static QExpandable expandable(Node child) {
        return new QExpandable(child);
    }
}
