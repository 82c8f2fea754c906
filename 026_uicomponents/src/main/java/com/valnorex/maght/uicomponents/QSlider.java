package com.valnorex.maght.uicomponents;

import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

/**
 * {@link QSlider} is a component that simulates an HTML range slider that
 * allows the user to adjust the value by sliding its interactive thumb.
 *
 * <p> {@link QSlider} provides two symmetrical buttons that set the slider
 * to its minimum/maximum value. In order to relieve the developer from having
 * to listen to clicking events, the {@link QSlider} has an option to set a listener
 * on the value change caused by clicking.</p>
 */
public class QSlider extends QHBox {

    private static final int PERCENTAGE_ZERO = 0;

    private static final int PERCENTAGE_100 = 100;

    /**
     * Set by the first drag event on the thumb and cleared by the click that ends the drag, so
     * that click is not treated as a jump to a new position.
     */
    private final BooleanProperty draggingProperty = new SimpleBooleanProperty(false);

    private final SimpleIntegerProperty minimumValueProperty = new SimpleIntegerProperty(PERCENTAGE_ZERO);

    private final SimpleIntegerProperty maximumValueProperty = new SimpleIntegerProperty(PERCENTAGE_100);

    /**
     * Starts at -1, outside the 0..100 range, so the first percentage set by value(), a button or
     * a drag always differs from it and notifies listeners.
     */
    private final SimpleIntegerProperty percentageValueProperty = new SimpleIntegerProperty(-1);

    private final IntegerBinding valueBinding;

    private QHBox thumb;

    private QHBox bar;

    private QHBox fill;

    private QVBox valueHeaderBox;

    private QStackPane sliderBar;

    private QButton leftButton;

    private QButton rightButton;

    private Consumer<Number> valueClickedListener;

    /**
     * Creates a {@link QSlider} object.
     */
    public QSlider() {
        getStyleClass().addAll("q-slider");

        // The binding depends only on the percentage, so changing the range alone does not
        // recompute the shown value.
        valueBinding = Bindings.createIntegerBinding(this::createValueBinding, percentageValueProperty);

        getChildren().addAll(
                createIconButton(Icons.VOLUME_OFF, 0, "volume-off-button")
                        .extract(b -> leftButton = b)
                        .disabled(valueBinding.lessThanOrEqualTo(minimumValueProperty))
                        .identifier("minimumButton"),
                QStackPane.stackPane(
                        hbox(
                                QStackPane.stackPane(
                                        hbox()
                                                .extract(pane -> bar = pane)
                                                .styleClasses("bar"),
                                        hbox()
                                                .extract(pane -> fill = pane)
                                                .styleClasses("fill")
                                ).styleClasses("fill-bar-pane")
                        ).styleClasses("fill-bar"),
                        QVBox.vbox(
                                QVBox.vbox(
                                        QLabel.body1(valueBinding.asString())
                                )
                                        .extract(box -> valueHeaderBox = box)
                                        .styleClasses("value-header-box")
                                        .identifier("valueHeaderContainer"),
                                hbox(NodeUtils.iconBox(Icons.DRAG_INDICATOR))
                                        .extract(pane -> thumb = pane)
                                        .styleClasses("thumb")
                                        .identifier("sliderButton")
                        ).styleClasses("thumb-box")
                ).extract(pane -> sliderBar = pane).styleClasses("slider-bar"),
                createIconButton(Icons.VOLUME_ON, PERCENTAGE_100, "volume-on-button")
                        .extract(b -> rightButton = b)
                        .disabled(valueBinding.greaterThanOrEqualTo(maximumValueProperty))
                        .identifier("maximumButton")
        );

        // Bar and thumb widths stay zero until CSS and layout have run, and the thumb position is
        // computed from them.
        applyCssAndLayout();
        configureThumb();
        configureValueHeader();

        // The thumb translation is the percentage times the free track length, so it must be
        // recomputed when the percentage or either width changes.
        percentageValueProperty.addListener((obs, ov, nv) -> updateThumbPosition());
        bar.widthProperty().addListener((obs, ov, nv) -> updateThumbPosition());
        thumb.widthProperty().addListener((obs, ov, nv) -> updateThumbPosition());

        setupFillWidthBindings();
        configureSliderBarClick();
    }

    /**
     * Maps the 0..100 percentage to a value in the range. 0 and 100 map straight to the bounds;
     * other percentages are scaled by the range width and truncated. For range 0..10, 47% gives
     * 47 * 10 / 100 = 4.
     */
    private Integer createValueBinding() {

        int currentPercentage = percentageValueProperty.get();

        // if percentage is 100%, return max value
        if (currentPercentage == PERCENTAGE_100) {
            return getMaxValue();
        }

        // if percentage is 0%, return min value
        if (currentPercentage == PERCENTAGE_ZERO) {
            return getMinValue();
        }

        // this line returns the step of the slider bar that would be occupied
        // by scaling the percentage to the difference between min and max values
        int dividerValue = (int) ((long) currentPercentage * ((long) getMaxValue() - getMinValue()) / PERCENTAGE_100);

        return dividerValue + getMinValue();
    }

    private void configureThumb() {
        thumb.setOnMouseDragged((MouseEvent e) -> {
            draggingProperty.set(true);
            // getX() is relative to the thumb. Adding its translation turns it into bar
            // coordinates, and subtracting half the width centres the thumb under the pointer.
            double x = e.getX() - (thumb.getWidth() / 2) + thumb.getTranslateX();
            // Clamped so the thumb stays on the bar: 0 at the left end, bar width minus thumb
            // width at the right.
            double newPosition = Math.max(0, Math.min(bar.getWidth() - thumb.getWidth(), x));
            // The cast truncates: with bar 220, thumb 20 and position 99, 99 / 200 * 100 = 49.5 is
            // stored as 49.
            percentageValueProperty.set((int) ((newPosition / (bar.getWidth() - thumb.getWidth())) * PERCENTAGE_100));
        });
    }

    /**
     * The buttons jump straight to 0 or 100 percent and report the resulting value to the click
     * listener.
     */
    private QButton createIconButton(final Icons icon, final int percentageValue, final String... styleClasses) {
        return QButton.borderlessIconButton(icon, event -> {
            percentageValueProperty.set(percentageValue);
            updateValueChangedFromClickListener(valueBinding.get());
        })
                .styleClasses(styleClasses);
    }

    private void configureValueHeader() {
        valueHeaderBox.translateXProperty().bind(thumb.translateXProperty());
    }

    private void configureSliderBarClick() {
        sliderBar.setOnMouseClicked(event -> updateValueFromClick(event));
    }

    private void updateValueFromClick(final MouseEvent mouseEvent) {

        // a drag of the thumb ends with a click event; in that case
        // the flag is reset and the dragged value is reported
        // instead of moving the thumb to the click position
        if (draggingProperty.get()) {
            draggingProperty.set(false);
            updateValueChangedFromClickListener(valueBinding.get());
            return;
        }

        double mouseX = mouseEvent.getX();
        double thumbX = thumb.getTranslateX();
        double thumbWidth = thumb.getWidth();

        // A click on the thumb itself leaves the value unchanged.
        if (mouseX >= thumbX && mouseX <= thumbX + thumbWidth) {
            return;
        }

        double barWidth = bar.getWidth();
        // Same clamp and scale as dragging, but without the half-width offset, so the click
        // position is taken as the thumb's left edge.
        double percentageNewValue = (Math.max(0, Math.min(barWidth - thumbWidth, mouseX)) / (barWidth - thumbWidth)) * PERCENTAGE_100;
        percentageValueProperty.set((int) percentageNewValue);

        // Called directly because the percentage listener does not fire when the click lands on
        // the current percentage.
        updateThumbPosition();
        updateValueChangedFromClickListener(valueBinding.get());
    }

    private void updateThumbPosition() {
        applyCssAndLayout();
        // At 50% with bar 220 and thumb 20, the thumb moves to 0.5 * 200 = 100.
        thumb.setTranslateX((percentageValueProperty.get() / 100.0) * (bar.getWidth() - thumb.getWidth()));
    }

    private void setupFillWidthBindings() {
        applyCssAndLayout();
        // The fill ends at the thumb centre: translation 100 plus half of 20 gives width 110.
        DoubleBinding fillWidthBinding = thumb.translateXProperty().add(thumb.widthProperty().divide(2));
        // Min, max and pref are all bound, so the layout cannot stretch or shrink the fill away
        // from that width.
        fill.minWidthProperty().bind(fillWidthBinding);
        fill.maxWidthProperty().bind(fillWidthBinding);
        fill.prefWidthProperty().bind(fillWidthBinding);
    }

    private void updateValueChangedFromClickListener(final int value) {
        if (valueClickedListener != null) {
            valueClickedListener.accept(value);
        }
    }

    private int getMinValue() {
        return minimumValueProperty.get();
    }

    private int getMaxValue() {
        return maximumValueProperty.get();
    }

    /**
     * We must apply the CSS and layout after updating the slider,
     * so it will update its visuals based on any new settings,
     * such as width and height.
     * <p>
     * This updates the child controls to their new sizes, which are
     * used to position the thumb.
     */
    private void applyCssAndLayout() {
        applyCss();
        layout();
    }

    /**
     * Only stores the bounds. The current percentage is kept, and the shown value follows the new
     * range on the next percentage change. Call this before value(), which checks against the
     * range set at that time.
     */
    public QSlider inRange(final int min, final int max) {
        minimumValueProperty.set(min);
        maximumValueProperty.set(max);
        return this;
    }

    public QSlider value(final int currentValue) {

        if (currentValue < getMinValue() || currentValue > getMaxValue()) {
            throw new IllegalArgumentException("Slider value must be between " + getMinValue() + " and " + getMaxValue());
        }

        // The maximum maps straight to 100%, which also covers a range whose min equals max.
        if (currentValue == getMaxValue()) {
            percentageValueProperty.set(PERCENTAGE_100);
        }
        else {
            // Value 4 in range 0..10 gives (4 - 0) * 100 / 10 = 40%, rounded up.
            long range = (long) getMaxValue() - getMinValue();
            percentageValueProperty.set((int) ((((long) currentValue - getMinValue()) * PERCENTAGE_100 + range - 1) / range));
        }

        return this;
    }

    /**
     * leftButton and rightButton are assigned by the extract calls in the constructor.
     */
    public QSlider leftButtonGraphic(final Node graphic) {
        leftButton.graphic(graphic);
        return this;
    }

    public QSlider rightButtonGraphic(final Node graphic) {
        rightButton.graphic(graphic);
        return this;
    }

    /**
     * Replaces any earlier click listener. It hears changes from the buttons, from a bar click and
     * from the end of a drag, but not from value().
     */
    public QSlider withValueChangedFromClickListener(final Consumer<Number> clickListener) {
        valueClickedListener = clickListener;
        return this;
    }

    /**
     * Each call adds another listener that stays registered. It fires on every value change,
     * including drags and value().
     */
    public QSlider withValueChangedListener(final Consumer<Number> valueChangedListener) {
        valueBinding.addListener((obs, ov, nv) -> valueChangedListener.accept(nv));
        return this;
    }

    public static QSlider slider() {
        return new QSlider();
    }

}
