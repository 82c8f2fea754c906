/*
 * Produces a button-activation value that is true only while the keyboard has an input and that
 * input's validity property is true. The binding does not depend on the input or its validity
 * directly; it depends on a counter property. The counter is bumped whenever the keyboard switches
 * input or the current input's validity changes. A single validity listener is moved from input to
 * input, so only the current one can bump the counter.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.activators;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;

/**
 * <p>Button will be active, when field is valid.</p>
 */
public class ButtonActivatorByInputValidity implements ButtonActivator {
    @Override
    public ObservableBooleanValue isActive(Keyboard keyboard) {
        ObjectProperty<TextInput> inputControlProperty = keyboard.getInputProperty();

        IntegerProperty updateProvider = createUpdateProvider(inputControlProperty);
        // Reads the current input at evaluation time, so a null input yields false rather than an
        // error. The counter is the binding's only dependency.
        return Bindings.createBooleanBinding(() -> {
            TextInput textInput = inputControlProperty.get();
            return textInput != null && textInput.getIsValidProperty().get();
        }, updateProvider);
    }

    /**
     * The counter ticks once per input switch and once per validity change of the current input.
     */
    private IntegerProperty createUpdateProvider(ObjectProperty<TextInput> inputControlProperty) {
        // Its value has no meaning of its own; only changes matter, since each set invalidates the
        // binding.
        IntegerProperty activatorUpdateProvider = new SimpleIntegerProperty();
        // notify validity change; attached only to the current input control
        ChangeListener<Boolean> validityListener = (observable, oldValue, newValue) ->
                increment(activatorUpdateProvider);

        // bind initial InputControl
        updateProviderOnInputControlChange(inputControlProperty.get(), activatorUpdateProvider);
        // Passing null as the old input just attaches the listener to the initial input, if there
        // is one.
        moveValidityListener(null, inputControlProperty.get(), validityListener);

        // rebind for subsequent InputControl
        inputControlProperty.addListener((observable, oldValue, newValue) -> {
            // Example: switching from input A to B removes the listener from A, adds it to B and
            // moves the counter from n to n+1. If B then turns valid, the counter moves to n+2,
            // and the binding reads true from B.
            moveValidityListener(oldValue, newValue, validityListener);
            updateProviderOnInputControlChange(newValue, activatorUpdateProvider);
        });
        return activatorUpdateProvider;
    }

    /**
     * The same listener instance is passed every time, so removeListener on the old input detaches
     * exactly what was added. Either input may be null.
     */
    private void moveValidityListener(TextInput oldInput, TextInput newInput, ChangeListener<Boolean> listener) {
        if (oldInput != null) {
            oldInput.getIsValidProperty().removeListener(listener);
        }
        if (newInput != null) {
            newInput.getIsValidProperty().addListener(listener);
        }
    }

    private void updateProviderOnInputControlChange(TextInput textInput, IntegerProperty activatorUpdateProvider) {
        // notify input control change
        increment(activatorUpdateProvider);
    }

    private void increment(IntegerProperty integerProperty) {
        // Any change of value is enough to notify dependents; nothing here reads the number
        // itself.
        integerProperty.set(integerProperty.get() + 1);

    }
}
