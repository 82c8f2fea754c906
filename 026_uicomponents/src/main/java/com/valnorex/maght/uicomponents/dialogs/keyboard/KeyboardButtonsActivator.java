/*
 * Decides for each key code whether its keyboard button is enabled, using ButtonActivator
 * instances held in an EnumMap. The constructor installs defaults, add replaces them, and isActive
 * turns the stored activator into a binding for a given keyboard.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.dialogs.keyboard.activators.ButtonActivatorByInputValidity;

import java.util.EnumMap;
import java.util.Map;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;

class KeyboardButtonsActivator {

    private final Map<KeyboardEvent.EventCode, ButtonActivator> activators = new EnumMap<>(KeyboardEvent.EventCode.class);

    public KeyboardButtonsActivator() {
        // Caps lock gets the mode-based activator. Enter, both navigation keys and the action key
        // each get their own ButtonActivatorByInputValidity.
        ButtonActivator nonSpecialStateButtonActivator = initNonSpecialStateButtonActivator();

        activators.put(KeyboardEvent.EventCode.CODE_CAPS, nonSpecialStateButtonActivator);
        activators.put(KeyboardEvent.EventCode.CODE_ENTER, new ButtonActivatorByInputValidity());
        activators.put(KeyboardEvent.EventCode.CODE_NAVIGATION_RIGHT, new ButtonActivatorByInputValidity());
        activators.put(KeyboardEvent.EventCode.CODE_NAVIGATION_LEFT, new ButtonActivatorByInputValidity());
        activators.put(KeyboardEvent.EventCode.CODE_ACTION, new ButtonActivatorByInputValidity());
    }

    /**
     * Depends on the mode property, so it is re-evaluated on every mode switch and is false only
     * in SPECIAL and SPECIAL_2.
     */
    private ButtonActivator initNonSpecialStateButtonActivator() {
        return keyboard -> Bindings.createBooleanBinding(() ->
                        (keyboard.getMode() != KeyboardMode.SPECIAL
                && keyboard.getMode() != KeyboardMode.SPECIAL_2),
                keyboard.getModeProperty());
    }

    /**
     * Overwrites any earlier activator for the code, including the defaults.
     */
    void add(final KeyboardEvent.EventCode code, final ButtonActivator keyboardButtonActivator) {
        activators.put(code, keyboardButtonActivator);
    }

    /**
     * Codes without an activator get a constant true binding, so those keys stay enabled unless
     * their content is null.
     */
    public ObservableBooleanValue isActive(final Keyboard keyboard, final KeyboardEvent.EventCode code) {
        return activators.containsKey(code)
            ? activators.get(code).isActive(keyboard)
            : Bindings.createBooleanBinding(() -> true);
    }
}
