/*
 * Slides a view into place. For a direction mode it moves the node one full view height or width
 * off screen along the matching axis, then animates that translate property back to 0 over 300 ms
 * with ease-in and runs the callback when the timeline finishes. The sizes come from ViewConfig.
 * NONE skips the animation and runs the callback at once.
 */
package com.valnorex.maght.coreui.navigation.transition;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.scene.Node;
import javafx.util.Duration;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TransitionManager {
	private final ViewConfig viewConfig;

	public void startViewTransition(@NotNull final Node targetView, final TransitionMode transitionMode, final Runnable onTransitionFinished) {
		switch (transitionMode) {
			case TOP -> topTransition(targetView, onTransitionFinished);
			case BOTTOM -> bottomTransition(targetView, onTransitionFinished);
			case LEFT -> leftTransition(targetView, onTransitionFinished);
			case RIGHT -> rightTransition(targetView, onTransitionFinished);
			// Only NONE reaches this branch, and the callback runs synchronously, before
			// startViewTransition returns.
			default -> onTransitionFinished.run();
		}
	}

	private void bottomTransition(@NotNull final Node targetView, final Runnable onTransitionFinished) {
		// With a height of 800 the view starts at translateY 800, below the visible area, and
		// moves up to 0.
		targetView.translateYProperty().set(viewConfig.getHeight());
		startTransition(targetView.translateYProperty(), onTransitionFinished);
	}

	private void topTransition(@NotNull final Node targetView, final Runnable onTransitionFinished) {
		// The negative offset starts the view above the visible area, so it slides down into
		// place.
		targetView.translateYProperty().set(-viewConfig.getHeight());
		startTransition(targetView.translateYProperty(), onTransitionFinished);
	}

	private void leftTransition(@NotNull final Node targetView, final Runnable onTransitionFinished) {
		targetView.translateXProperty().set(-viewConfig.getWidth());
		startTransition(targetView.translateXProperty(), onTransitionFinished);
	}

	private void rightTransition(@NotNull final Node targetView, final Runnable onTransitionFinished) {
		targetView.translateXProperty().set(viewConfig.getWidth());
		startTransition(targetView.translateXProperty(), onTransitionFinished);
	}

	/**
	 * The timeline animates from whatever value the property holds when it starts, so callers set
	 * the offset first. The callback fires only when the animation completes.
	 */
	private void startTransition(final DoubleProperty start, final Runnable onTransitionFinished) {
		KeyValue keyValue = new KeyValue(start, 0, Interpolator.EASE_IN);
		KeyFrame keyFrame = new KeyFrame(Duration.millis(300), keyValue);
		Timeline timeline = new Timeline(keyFrame);
		timeline.setOnFinished(event -> onTransitionFinished.run());
		timeline.play();
	}
}
