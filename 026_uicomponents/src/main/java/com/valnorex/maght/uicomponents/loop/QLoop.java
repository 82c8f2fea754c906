/*
 * A loop-count stepper: a decrease button, a numeric input with a loop icon, and an increase
 * button. The buttons and the typed input change one value, because loopCounter is bound both ways
 * to the input's number property. Calling range() rebuilds the input's digit limit, representation
 * and validator, and rebinds each button's disabled state to the new limits. Inside the
 * constructor, updateButtons must run after the children are built, since the button fields are
 * only set by the extract callbacks in that expression.
 */
package com.valnorex.maght.uicomponents.loop;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Node;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class QLoop extends QHBox {

    /**
     * The default limits allow counts from 1 to 99 until range() is called.
     */
    private static final int MIN_RANGE = 1;
    private static final int MAX_RANGE = 99;

    private final IntegerProperty loopCounter;
    private final NumericInput numericInput;
    /**
     * These are assigned through extract while the constructor builds the children, and are not
     * final for that reason.
     */
    private QButton decreaseButton;
    private QButton increaseButton;

    private int minRange = MIN_RANGE;
    private int maxRange = MAX_RANGE;

    public QLoop(final NumericInput numericInput) {
        this.numericInput = numericInput;
        // Integer view of the input's number; bindBidirectional first copies the input's current
        // value into the new property.
        loopCounter = asInteger(numericInput.getNumberProperty());

        // The validator and limits are applied before the input field is wrapped, using the
        // default 1..99 range.
        updateNumericInput();

        getChildren()
                .setAll(hbox(
                        QButton.secondaryIconButton(Icons.REMOVE_CIRCLE_OUTLINE, event -> {
                                    log.info("Decrease loop counter button clicked");
                                    decreaseCounter();
                                }).extract(button -> decreaseButton = button)
                                .styleClasses("decrease-loop-button")
                                .identifier("decreaseLoopCounterButton")
                                .focusTraversable(false),
                        QInput.inputField(numericInput)
                                .leading(looperIconWrapper(Icons.LOOP))
                                .styleClass("loop-counter-input")
                                .identifier("looperInput"),
                        QButton.secondaryIconButton(Icons.ADD_CIRCLE_OUTLINE, event -> {
                                    log.info("Increase loop counter button clicked");
                                    increaseCounter();
                                }).extract(button -> increaseButton = button)
                                .styleClasses("increase-loop-button")
                                .identifier("increaseLoopCounterButton")
                                .focusTraversable(false))
                        .styleClasses("qloop"));

        updateButtons();
    }

    /**
     * Hands this instance to a caller-supplied callback and returns it, so a reference can be
     * captured mid-chain.
     */
    public QLoop extractLoop(final Extractor<QLoop> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * The value goes into the input, and the two-way binding then carries it into loopCounter and
     * the button states.
     */
    public QLoop value(final Number value) {
        numericInput.value(value);
        return this;
    }

    /**
     * The limits are not checked against each other, and the current value is not clamped to them.
     */
    public QLoop range(final int min, final int max) {
        minRange = min;
        maxRange = max;

        updateNumericInput();
        updateButtons();
        return this;
    }

    private static IntegerProperty asInteger(final ObjectProperty<Number> property) {
        var result = new SimpleIntegerProperty();
        // Changes on either side propagate to the other, so no manual syncing is needed between
        // the field and the buttons.
        Bindings.bindBidirectional(result, property);
        return result;
    }

    private void decreaseCounter() {
        // There is no clamping here; the button is disabled once the counter reaches minRange,
        // which stops it going below 1 by clicks alone.
        loopCounter.set(loopCounter.get() - 1);
    }

    private void increaseCounter() {
        loopCounter.set(loopCounter.get() + 1);
    }

    private Node looperIconWrapper(final IconStyleProvider iconStyle) {
        return hbox(QIcon.icon(iconStyle)).styleClasses("looper-leading-icon-box");
    }

    private void updateNumericInput() {
        // The digit limit is the length of the upper bound: 99 gives 2 characters, 100 gives 3.
        int charLimit = String.valueOf(maxRange).length();

        // Existing validators are dropped first, so repeated range() calls don't stack old
        // RangeValidators that would still reject values.
        numericInput.getValidators().clear();
        numericInput.charLimit(charLimit)
                .representation(NumericRepresentation.numericRepresentation().inRange(minRange, maxRange).suffixRequired(false))
                .withValidator(new RangeValidator(minRange, maxRange));
    }

    private void updateButtons() {
        // This drops the bindings to the previous limits before binding to the new ones.
        increaseButton.disableProperty().unbind();
        decreaseButton.disableProperty().unbind();

        // With max 99, the counter at 99 disables increase; with min 1, the counter at 1 disables
        // decrease.
        increaseButton.disableProperty().bind(loopCounter.greaterThanOrEqualTo(maxRange));
        decreaseButton.disableProperty().bind(loopCounter.lessThanOrEqualTo(minRange));
    }

    public static QLoop looper(final NumericInput numericInput) {
        return new QLoop(numericInput);
    }
}
