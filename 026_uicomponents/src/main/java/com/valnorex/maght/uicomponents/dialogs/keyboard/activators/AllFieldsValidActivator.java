/*
 * Combines two conditions into one button-activation value: every input in textInputs other than
 * the one being edited is valid, and the keyboard's current input is valid. The edited input is
 * found in textInputs by matching its order number, and that result drives the check of the other
 * fields. The current input's own validity is tracked directly from the keyboard. Each isActive
 * call creates fresh bindings and joins them with BooleanBindingUtils.and.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.activators;

import com.valnorex.maght.uicomponents.bindings.BooleanBindingUtils;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.value.ObservableBooleanValue;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * <p>Returns true, when all fields are valid and the currently edited field is also valid.
 */
@RequiredArgsConstructor
@Slf4j
public class AllFieldsValidActivator implements ButtonActivator {
    /**
     * These are the fields whose validity counts. The keyboard's current input is matched against
     * them by order, not by reference.
     */
    private final List<TextInput> textInputs;

    @Override
    public ObservableBooleanValue isActive(Keyboard keyboard) {
        // Re-evaluated when the keyboard's input property changes. It yields null when no input in
        // the list shares the edited input's order, and then the filter below excludes nothing, so
        // every field must be valid.
        ObjectBinding<TextInput> currentlyEditedInput = Bindings.createObjectBinding(() -> {
            TextInput editedInput = keyboard.getInput();
            int editedInputOrder = editedInput.getOrder();
            return textInputs.stream()
                    .filter(inputControl -> inputControl.getOrder() == editedInputOrder)
                    .findFirst()
                    .orElse(null);
        }, keyboard.getInputProperty());

        NonEditedFieldsValidBinding areNonEditedFieldsValid = new NonEditedFieldsValidBinding(currentlyEditedInput);
        CurrentlyEditedFieldValid isCurrentlyEditedFieldValid = new CurrentlyEditedFieldValid(keyboard);

        return BooleanBindingUtils.and(areNonEditedFieldsValid, isCurrentlyEditedFieldValid);
    }

    /**
     * Non-static so computeValue can read the enclosing textInputs list. Its only dependency is
     * editedFieldBinding, so it is invalidated when the edited input changes. The reference
     * comparison then drops exactly the list element found by order.
     */
    private class NonEditedFieldsValidBinding extends BooleanBinding {
        private final ObjectBinding<TextInput> editedFieldBinding;

        public NonEditedFieldsValidBinding(ObjectBinding<TextInput> editedFieldBinding) {
            this.editedFieldBinding = editedFieldBinding;
            bind(editedFieldBinding);
        }

        @Override
        protected boolean computeValue() {
            return textInputs.stream()
                    .filter(inputControl -> inputControl != editedFieldBinding.get())
                    .allMatch(TextInput::isValid);
        }
    }

    /**
     * Follows whichever input the keyboard currently holds. The dependency on the input property
     * catches switches, and the listener moves the validity dependency from the old input to the
     * new one, so only the current input's validity triggers recomputation.
     */
    private static class CurrentlyEditedFieldValid extends BooleanBinding {
        private final Keyboard keyboard;

        public CurrentlyEditedFieldValid(Keyboard keyboard) {
            this.keyboard = keyboard;
            bind(keyboard.getInputProperty());
            keyboard.getInputProperty().addListener((observable, oldValue, newValue) -> {
                unbind(oldValue.getIsValidProperty());
                bind(newValue.getIsValidProperty());
            });
            // The initial input's validity is bound here because the listener above only handles
            // later switches.
            TextInput input = keyboard.getInput();
            bind(input.getIsValidProperty());
        }

        @Override
        protected boolean computeValue() {
            return keyboard.getInput().isValid();
        }
    }
}
