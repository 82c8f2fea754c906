package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputUtils;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.function.UnaryOperator;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Representation of {@link TextInput} specific for numeric inputs.
 *
 * This class is responsible for creating {@link QInput} which can be
 * further modified by a given control modifier.
 *
 * The main functionality of that class is to:
 * - Add value range helper
 * - Add limit counter helper
 * - Add format helper
 * - Modify {@link TextInput} assigned to input attributes like
 *   - label of input
 *   - actual value of input
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class NumericRepresentation implements InputRepresentation {

    private static final String INPUT_MANAGED_HELPER_STYLE = "q-input-managed-helper";

    /**
     * Resolved when the instance is created, so the Spring context must be up before
     * numericRepresentation() is called.
     */
    private final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * Identity defaults let produce run with no configuration.
     */
    private UnaryOperator<QInput> controlModifier = input -> input;
    private UnaryOperator<TextInput> inputValueModifier = input -> input;

    /**
     * An empty default unit means the label stays unchanged and no limit counter is shown.
     */
    private StringBinding unit = TextUtils.emptyString();

    @Getter
    private int limitBase;
    /**
     * Boxed so that null means no limit, which setHelpers tests.
     */
    @Getter
    private Integer limit;

    private Range range;

    private String format;

    private boolean isSuffixRequired = true;

    /**
     * Produces numeric input ({@link QInput}) by modifying original input state
     * (like modifying its value and assigning modified value into new created input field)
     * and creating new input option and helpers realized in {@link #inputValueModifier},
     * {@link #createLabel} and {@link #setHelpers}
     *
     * @param originalInput original input which should be adapted to numeric one
     *
     * @return created input
     */
    @Override
    public TextInputControl produce(final TextInput originalInput) {

        // The value modifier runs first, so the label and the control are built from the input it
        // returns, which may be a different object.
        final TextInput modifiedInput = inputValueModifier.apply(originalInput);
        final ObservableStringValue label = createLabel(modifiedInput.getLabelProperty());

        final QInput control = QInput.numericInputField(modifiedInput.label(label))
                .trailing((ignored, input) -> QInputUtils.clearIcon(input))
                .withRequiredSuffix(isSuffixRequired)
                .isPartOfKeyboard(true);

        // The control modifier runs after the defaults above, so it can override them. Helpers are
        // attached to the object it returns.
        final QInput modifiedControl = controlModifier.apply(control);

        setHelpers(modifiedControl, modifiedInput);

        return modifiedControl;
    }

    /**
     * At most one helper is added: limit wins over range, and range over format. With both inRange
     * and withFormat set, only the range text appears.
     */
    private void setHelpers(final QInput input, final TextInput originalInput) {
        if (limit != null) {
            setLimitHelper(input, originalInput);
        } else if (range != null) {
            setRangeHelper(input);
        } else if (format != null) {
            setFormatHelper(input);
        }
    }

    /* Sets limit counter helper to input when a unit is given. */
    private void setLimitHelper(final QInput input,  final TextInput originalInput) {

        // When a limit is set, the input must be a NumericInput; any other TextInput makes this
        // cast throw ClassCastException.
        final NumericInput numericInput = (NumericInput) originalInput;

        // Without a unit no counter is added. Because setHelpers stops at the limit branch, range
        // and format helpers are not shown either.
        if (!isUnitEmpty()) {
            input.helperTrailing((control, ignored) -> {
                // Example: limitBase 10, value 5, limit 100, unit "ml" gives "15/100 ml". It
                // refreshes when the number or the unit changes.
                final StringBinding counter = Bindings.createStringBinding(
                        () -> String.format("%d/%d %s", limitBase + numericInput.getIntValue(), limit, unit.get()),
                        numericInput.getNumberProperty(), unit);

                return helperText(counter).styleClasses(INPUT_MANAGED_HELPER_STYLE, "q-numeric-input-counter");
            });
        }
    }

    /* Sets value range readable helper to input. */
    private void setRangeHelper(final QInput input) {
        input.helperLeading((control, ignored) -> {

            // Bounds are passed as doubles, so their formatting is left to the string provider.
            final StringBinding text = stringProvider.getStringBinding(UiComponentsStringId.VALID_INPUT_RANGE,
                    range.min(), range.max());

            return helperText(text).styleClasses(INPUT_MANAGED_HELPER_STYLE);
        });
    }

    /* Sets format readable helper to input. */
    private void setFormatHelper(final QInput input) {
        input.helperLeading((control, ignored) -> {

            final StringBinding text = stringProvider.getStringBinding(UiComponentsStringId.VALID_FORMAT, format);

            return helperText(text).styleClasses(INPUT_MANAGED_HELPER_STYLE);
        });
    }

    private QLabel helperText(final ObservableStringValue text) {
        return QLabel.helper(text).identifier("helperText");
    }

    private ObservableStringValue createLabel(final StringProperty originalLabel) {

        // With a unit, the label uses the current values of the original label and the unit, so
        // later changes to either are not followed. Without a unit, the live original property is
        // returned.
        return isUnitEmpty() ? originalLabel :
                stringProvider.getStringBinding(UiComponentsStringId.FIELD_IN_UNIT, originalLabel.get(), unit.get());
    }

    private boolean isUnitEmpty() {
        // The unit binding and its value must be non-null; otherwise this throws
        // NullPointerException.
        return unit.get().isEmpty();
    }

    /**
     * Set the base added to the input value in the left part of the counter.
     *
     * @param base first part of counter value
     * @return current instance
     */
    public NumericRepresentation withLimitBase(final int base) {
        // Only shifts the left number of the counter, for example base 10 plus value 5 shows 15.
        this.limitBase = base;
        return this;
    }

    /**
     * Set counter available for input right part.
     *
     * @param maxValue second part of the counter value
     * @return current instance
     */
    public NumericRepresentation withLimit(final int maxValue) {
        // Setting a limit suppresses the range and format helpers in setHelpers.
        this.limit = maxValue;
        return this;
    }

    /**
     * Set unit of that input field.
     *
     * @param unit unit of that input field
     * @return current instance
     */
    public NumericRepresentation unit(final StringBinding unit) {
        this.unit = unit;
        return this;
    }

    /**
     * Set valid range of that input field.
     *
     * @param min minimal value of valid range
     * @param max maximal value of valid range
     * @return current instance
     */
    public NumericRepresentation inRange(final double min, final double max) {
        // Bounds are stored as given, without checking that min is not above max.
        this.range = new Range(min, max);
        return this;
    }

    /**
     * Set valid format of that input field.
     *
     * @param format expected format
     * @return current instance
     */
    public NumericRepresentation withFormat(final String format) {
        this.format = format;
        return this;
    }

    /**
     * Allows for modifying value of given numeric input.
     *
     * @param inputValueModifier modifier of value of given input
     * @return current instance
     */
    public NumericRepresentation inputValueModifier(final UnaryOperator<TextInput> inputValueModifier) {
        this.inputValueModifier = inputValueModifier;
        return this;
    }

    /**
     * Allows to add suffix to that input.
     * It's value is by default {@code true} for required field
     *
     * @param isSuffixRequired {@code true} if suffix should be included, {@code false} otherwise
     * @return current instance
     */
    public NumericRepresentation suffixRequired(final boolean isSuffixRequired) {
        this.isSuffixRequired = isSuffixRequired;
        return this;
    }

    /**
     * Sets modifier applied to the created {@link QInput}.
     *
     * @param controlModifier a way of modifying {@link QInput} object
     * @return current instance
     */
    public NumericRepresentation controlModifier(final UnaryOperator<QInput> controlModifier) {
        this.controlModifier = controlModifier;
        return this;
    }

    /**
     * Sets all attributes in one place using given {@link Extractor}
     *
     * @param extractor object specifying what attributes should obtain determined value
     * @return current instance
     */
    public NumericRepresentation extract(final Extractor<NumericRepresentation> extractor) {
        // The extractor runs immediately against this instance, so its settings apply to every
        // later produce call.
        extractor.extract(this);
        return this;
    }

    /**
     * Creating a new instance of {@link NumericRepresentation}
     *
     * @return new instance of {@link NumericRepresentation}
     */
    public static NumericRepresentation numericRepresentation() {
        // Each call returns a new instance. The setters mutate it in place, so one shared instance
        // carries its settings into every produce call.
        return new NumericRepresentation();
    }

    private record Range(double min, double max) { }
}
