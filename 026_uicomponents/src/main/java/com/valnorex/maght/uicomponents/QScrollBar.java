/*
 * Builds a vertical scrollbar column for a Scrollable: an up button, a stack holding a line and a
 * JavaFX ScrollBar, and a down button. The nested ScrollBar's value is bound both ways to the
 * scrollable's vvalue, so dragging the thumb scrolls the content and scrolling the content moves
 * the thumb. The buttons move the vvalue by the scrollable's increment through a timed animation,
 * clamped to vmin and vmax. The line's end tracks the viewport height minus room for both buttons,
 * and the ScrollBar's preferred height follows that line, so the line must exist before the
 * ScrollBar is built.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.animations.ScrollBarAnimation;

import java.time.Clock;
import java.util.function.DoubleBinaryOperator;

import javafx.animation.AnimationTimer;
import javafx.beans.value.ObservableBooleanValue;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.scene.AccessibleRole;
import javafx.scene.control.ScrollBar;
import javafx.scene.shape.Line;
import javafx.util.Duration;

public final class QScrollBar extends QVBox {
    private static final int BUTTON_SIZE = 56;
    /**
     * Integer division makes this 1. It is used as the view order of the middle stack, and JavaFX
     * draws higher view orders behind, so the buttons at the default order of 0 render on top of
     * it.
     */
    private static final int BUTTONS_OFFSET = BUTTON_SIZE / 56;
    private final Runnable incrementRunnable;
    private final Runnable decrementRunnable;
    private final Scrollable scrollable;
    private ScrollBar nestedScrollBar;
    private Line line;
    private QButton scrollUpButton;
    private QButton scrollDownButton;

    private QScrollBar(final Scrollable scrollable) {
        this.scrollable = scrollable;
        // The lambdas clamp the target to the scrollable's range: with vmax 1, current 0.9 and
        // increment 0.25, min(1.15, 1.0) gives 1.0.
        incrementRunnable = () -> incrementScrollValue((currentValue, increment) -> Math.min(currentValue + increment, scrollable.getVmax()));
        decrementRunnable = () -> incrementScrollValue((currentValue, increment) -> Math.max(currentValue - increment, scrollable.getVmin()));

        getStyleClass().add("q-scroll-bar");
        addChildren();
    }

    private void addChildren() {
        var shouldButtonsBeHidden = scrollable.prefViewportHeightProperty().lessThan(BUTTON_SIZE * 2); // room for both buttons
        // The line() call inside the stack runs before insideScrollbar(), which needs the line
        // field to bind its height.
        addChildren(QButton.secondaryIconButton(Icons.EXPAND_LESS,
                        event -> decrementRunnable.run())
                        .extract(button -> scrollUpButton = button)
                        .identifier("scrollUpButton")
                        .styleClasses("scroll-up-button")
                        .hidden(shouldButtonsBeHidden),
                QStackPane.stackPane(line(),
                        insideScrollbar()).viewOrder(BUTTONS_OFFSET),
                QButton.secondaryIconButton(Icons.EXPAND_MORE,
                                event -> incrementRunnable.run())
                        .extract(button -> scrollDownButton = button)
                        .identifier("scrollDownButton")
                        .styleClasses("scroll-down-button")
                        .hidden(shouldButtonsBeHidden)
        );
    }

    /**
     * Animates from the current vvalue to the strategy's target instead of setting the value at
     * once.
     */
    private void incrementScrollValue(final DoubleBinaryOperator strategy) {
        double currentVvalue = scrollable.vvalueProperty().get();
        createVisibleTransition(currentVvalue,
                strategy.applyAsDouble(currentVvalue, scrollable.getIncrementValue()));
    }

    private Line line() {
        line = new Line(0, 0, 0, 0);
        // A viewport of 300 gives a line ending at 187.
        line.endYProperty().bind(scrollable.prefViewportHeightProperty().subtract(BUTTON_SIZE * 2 + 1));// 113 = 56 * 2 + 1
        line.getStyleClass().add("line");
        return line;
    }

    private ScrollBar insideScrollbar() {
        var scrollBar = new ScrollBar();
        scrollBar.setOrientation(Orientation.VERTICAL);
        // Relies on line() having run first; otherwise the field is null here.
        scrollBar.prefHeightProperty().bind(line.endYProperty());

        scrollBar.valueProperty().bindBidirectional(scrollable.vvalueProperty());
        scrollBar.visibleAmountProperty().bind(scrollable.visibleAmountProperty());

        // The bounds are read once at build time, so later changes to vmin or vmax are not carried
        // over to the nested ScrollBar.
        double vmin = scrollable.getVmin();
        double vmax = scrollable.getVmax();
        scrollBar.setMin(vmin);
        scrollBar.setMax(vmax);

        scrollBar.setAccessibleRole(AccessibleRole.SCROLL_BAR);
        scrollBar.setAccessibleText("scrollbar");
        nestedScrollBar = scrollBar;
        return scrollBar;
    }

    /**
     * Both points keep the current hvalue, so only the vertical position moves. The animation
     * takes the target before the start and runs for 300 ms on the system clock.
     */
    void createVisibleTransition(final double vvalueStart, final double vvalueTarget) {
        AnimationTimer animation = ScrollBarAnimation.visibleAnimationToPoint(
                scrollable,
                new Point2D(scrollable.hvalueProperty().get(), vvalueTarget),
                new Point2D(scrollable.hvalueProperty().get(), vvalueStart),
                Duration.millis(300),
                Clock.systemDefaultZone());
        animation.start();
    }

    /**
     * Once bound, visibility follows the observable and can no longer be set directly.
     */
    @Override
    public QScrollBar visible(final ObservableBooleanValue visibilityObservable) {
        visibleProperty().bind(visibilityObservable);
        return this;
    }

    /**
     * The button field is filled by extract during construction, so it is set once the factory
     * returns.
     */
    public void setScrollUpButtonIdentifier(final String identifier) {
        scrollUpButton.identifier(identifier);
    }

    public void setScrollDownButtonIdentifier(final String identifier) {
        scrollDownButton.identifier(identifier);
    }

    /**
     * Sets the value without animation; the two-way binding passes it on to the scrollable's
     * vvalue.
     */
    public void setValue(final double value) {
        nestedScrollBar.setValue(value);
    }

    public double getValue() {
        return nestedScrollBar.getValue();
    }

    public static QScrollBar scrollBar(final Scrollable scrollable) {
        return new QScrollBar(scrollable);
    }
}
