package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A collection of {@link TextInput}s.
 * It allows for grouping input components for example to have consistent order rules or trigger the keyboard to modify the group.
 */
public class QInputGroup {

    /**
     * By default the keyboard is used unchanged.
     */
    private KeyboardConfigurator keyboardConfigurator = keyboard -> keyboard;
    private final List<TextInput> textInputs = new ArrayList<>();

    /**
     * Attach a text input to the group.
     */
    void attach(final TextInput textInput) {
        // There is no duplicate check. An input attached twice is listed twice.
        textInputs.add(textInput);
    }

    public QInputGroup keyboard(final KeyboardConfigurator configurator) {
        this.keyboardConfigurator = configurator;
        return this;
    }

    /**
     * @return all textInputs registered within this group, ordered as defined by their order rules.
     */
    public List<TextInput> getInputControls() {
        // The sort is stable, so inputs with equal order keep their attach order.
        return textInputs.stream()
            .sorted(Comparator.comparingInt(TextInput::getOrder))
            .toList();
    }

    protected void editFrom(final TextInput textInput) {
        // Editing may start only from an input attached to this group. Any other input throws.
        if (!textInputs.contains(textInput)) {
            throw new IllegalStateException("Trying to edit input control that is not in the group");
        }

        keyboardConfigurator
            .configure(Keyboard.keyboard())
            .startFrom(this, textInput)
            .show();
    }

    public static QInputGroup inputGroup() {
        return new QInputGroup();
    }
}
