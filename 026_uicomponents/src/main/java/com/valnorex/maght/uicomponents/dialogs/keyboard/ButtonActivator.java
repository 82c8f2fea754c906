package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;

/**
 * Provides a JavaFx binding to determine if a {@link KeyboardButton} is active or disabled.
 */
public interface ButtonActivator {

    /**
     * Always false. The binding has no dependencies, so the value never changes.
     */
    ButtonActivator DISABLED = ignored -> Bindings.createBooleanBinding(() -> false);

    ObservableBooleanValue isActive(Keyboard keyboard);
}
