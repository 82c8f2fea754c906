/*
 * Callback contract through which buttons and layouts read key text and enabled state, report
 * clicks, follow mode changes and ask whether neighbouring inputs exist.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableBooleanValue;

public interface KeyboardElementBuilder {
    StringBinding getContent(KeyboardEvent.EventCode key);

    ObservableBooleanValue isActive(KeyboardEvent.EventCode key);

    void handleClick(KeyboardEvent eventCode);

    void onModeChange(Consumer<KeyboardMode> consumer);

    BooleanBinding hasNextInput();

    BooleanBinding hasPreviousInput();
}
