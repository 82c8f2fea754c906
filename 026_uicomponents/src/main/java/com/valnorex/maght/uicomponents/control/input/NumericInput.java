/*
 * A TextInput specialised for numbers, whose Number property is derived from the text property
 * through PropertyUtils.bindAsNumber. The constructor sets the numeric representation, an
 * unlimited character count and the numeric keyboard layout. While editing, text passes through
 * NumberFieldFormatter; on save it is parsed and re-printed by NumberStringConverter. Number
 * listeners added through withNumberListener are remembered, so setValueSilently can detach them
 * around a set and re-attach them afterwards.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.control.input.formatters.NumberFieldFormatter;
import com.valnorex.maght.uicomponents.converters.NumberStringConverter;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultKeyboardLayouts;
import com.valnorex.maght.uicomponents.property.PropertyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;

import lombok.Getter;

public class NumericInput extends TextInput {

    @Getter
    private final ObjectProperty<Number> numberProperty;
    /**
     * Holds only the listeners registered through withNumberListener, so setValueSilently mutes
     * exactly these; listeners added to numberProperty by other code still fire.
     */
    private final List<ChangeListener<Number>> changeListeners = new ArrayList<>();

    protected NumericInput() {
        numberProperty = PropertyUtils.bindAsNumber(getTextProperty());
        representation(DefaultInputRepresentations.NUMERIC_FIELD)
            .charLimit(Integer.MAX_VALUE)
            .keyboardLayout(DefaultKeyboardLayouts.NUMERIC)
            .withFormatter(new NumberFieldFormatter())
            .onSaveFormatter(fullNumberRepresentationFormatter());
    }

    public int getIntValue() {
        var number = numberProperty.get();
        // A null number reads as 0 instead of throwing.
        return number == null ? 0 : number.intValue();
    }

    public <T> T getValue(final Function<Number, T> valueExtractor) {
        var number = numberProperty.get();
        // The extractor receives 0 in place of null, so it never has to handle a missing number.
        return valueExtractor.apply(number == null ? 0 : number);
    }

    public NumericInput withNumberListener(final Consumer<Number> consumer) {
        final ChangeListener<Number> numberChangeListener = (observable, oldValue, newValue) -> consumer.accept(newValue);
        changeListeners.add(numberChangeListener);
        numberProperty.addListener(numberChangeListener);
        return this;
    }

    public void setValue(final Number number) {
        numberProperty.set(number);
    }

    public void setValueSilently(final Number number) {
        // Listeners come off before the set and go back on in registration order afterwards, so
        // none of them sees this change.
        changeListeners.forEach(numberProperty::removeListener);
        setValue(number);
        changeListeners.forEach(numberProperty::addListener);
    }

    public NumericInput value(final Number number) {
        setValue(number);
        return this;
    }

    public NumericInput extractNumericInput(final Extractor<NumericInput> extractor) {
        extractor.extract(this);
        return this;
    }

    @Override
    public NumericInput accepted() {
        // Delegates to accept() and returns this typed as NumericInput, so chained calls keep the
        // numeric API.
        super.accept();
        return this;
    }

    @Override
    public NumericInput copy() {
        // A fresh NumericInput re-runs the numeric constructor setup before assignCopyFields
        // copies state onto it.
        return (NumericInput) assignCopyFields(new NumericInput());
    }

    private OnSaveFormatter fullNumberRepresentationFormatter() {
        return text -> {
            // Empty text stays empty and is never handed to the converter.
            if ("".equals(text)) {
                return "";
            }
            // Parsing and re-printing saves the converter's canonical form of the number rather
            // than the typed text.
            NumberStringConverter numberStringConverter = new NumberStringConverter();
            var number = numberStringConverter.fromString(text);
            return numberStringConverter.toString(number);
        };
    }

    public static NumericInput numericInput() {
        return new NumericInput();
    }
}
