/*
 * Keeps track of which input of a group the keyboard is editing, hands a copy of it out for
 * editing and writes the edited text back on save. An index into the list of the group's inputs,
 * moved by a pluggable navigator, picks the bound input; each change of that index puts a fresh
 * formatted copy into the edited-input property, and a binding turns each new copy into a control
 * through its representation. initialize must run before the navigation and save methods, because
 * until then the list is empty and the group is unset.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Controls the current input focus by navigating through input controls and performs data exchange.
 */
public class InputController {

    /**
     * Holds the edited copy of the bound input, not a control, despite its name.
     */
    private final ObjectProperty<TextInput> inputControlProperty;
    private final IntegerProperty inputIndexProperty = new SimpleIntegerProperty();
    /**
     * Observable, so the navigator's count binding follows every setAll.
     */
    private final ObservableList<TextInput> associatedInputs = FXCollections.observableArrayList();
    private InputNavigator inputNavigator;
    private QInputGroup inputGroup;

    InputController(
            final ObjectProperty<TextInput> inputProperty,
            final ObjectProperty<TextInputControl> inputControlProperty
    ) {
        this.inputControlProperty = inputProperty;
        // use Linear per default
        setNavigator(InputNavigationStrategy.LINEAR);
        // Any move of the index, whether by the navigator or by initialize, replaces the edited
        // copy.
        inputIndexProperty.addListener((__, _old, _new) -> updateInputControl());

        // produce a new input control whenever the edited input changes
        inputControlProperty.bind(
                inputProperty.map(
                        input -> {
                            final InputRepresentation inputRepresentation = input.getRepresentation();
                            return inputRepresentation.produce(input);
                        }
                )
        );

    }

    public boolean hasNext() {
        return inputNavigator.hasNext();
    }

    public boolean hasPrevious() {
        return inputNavigator.hasPrevious();
    }

    public void goToNextInput() {
        inputNavigator.next();
    }

    public void goToPreviousInput() {
        inputNavigator.previous();
    }

    TextInput peekNext() {
        final int index = inputNavigator.peekNext();
        return associatedInputs.get(index);
    }

    TextInput peekPrevious() {
        return associatedInputs.get(inputNavigator.peekPrevious());
    }

    /**
     * Accepts the edits on the copy and only then copies its text into the original input;
     * afterwards the list is reloaded from the group.
     */
    public void save() {
        final TextInput input = getBoundInput();

        final TextInput twinInput = this.inputControlProperty.get();
        twinInput.accept();
        input.setText(twinInput.getText());

        associatedInputs.setAll(inputGroup.getInputControls());
    }

    /**
     * The navigator gets the same index property, so its moves trigger updateInputControl through
     * the listener.
     */
    void setNavigator(final InputNavigationStrategy strategy) {
        this.inputNavigator =
                strategy.produce(
                        this.inputIndexProperty,
                        Bindings.createIntegerBinding(this.associatedInputs::size, this.associatedInputs)
                );
    }

    /**
     * Works on a copy, so edits reach the bound input only through save.
     */
    private void updateInputControl() {
        final TextInput boundInput = this.getBoundInput();

        final TextInput inputCopy = boundInput.copy();
        inputCopy.formatInputInEditMode();
        this.inputControlProperty.set(inputCopy);
    }

    /**
     * Throws IndexOutOfBoundsException when the index is outside the list, e.g. -1.
     */
    private TextInput getBoundInput() {
        return this.associatedInputs.get(inputIndexProperty.get());
    }

    /**
     * The list is filled before the index is set because the index listener reads it; the explicit
     * update covers the case where the new index equals the old one and the listener stays silent.
     * If textInput is not in the group, indexOf gives -1 and the lookup throws.
     */
    public void initialize(final QInputGroup group, final TextInput textInput) {
        this.inputGroup = group;
        final List<TextInput> inputControls = group.getInputControls();
        this.associatedInputs.setAll(inputControls);
        this.inputIndexProperty.set(inputControls.indexOf(textInput));
        updateInputControl();
    }
}
