/*
 * Enables the keyboard's numeric dot key only while the focused input's order is neither
 * SAMPLE_VOLUME nor ELUTION_VOLUME. The screen registers it for CODE_DOT_NUMERIC on the shared
 * input group, so the kit name and version fields keep the dot.
 */
package com.valnorex.maght.protocolnamegeneration;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;

class NumericDotButtonActivator implements ButtonActivator {

    @Override
    public ObservableBooleanValue isActive(Keyboard keyboard) {
        // Mapping the current input to its order makes the binding below follow focus changes, not
        // just edits.
        final ObservableValue<Integer> inputOrder = keyboard.getInputProperty().map(TextInput::getOrder);

        // The dot key is unavailable while a volume input is being edited
        return Bindings.createBooleanBinding(
                () -> {
                    Integer order = inputOrder.getValue();
                    return order != InputOrder.ELUTION_VOLUME && order != InputOrder.SAMPLE_VOLUME;
                },
                inputOrder);
    }

}
