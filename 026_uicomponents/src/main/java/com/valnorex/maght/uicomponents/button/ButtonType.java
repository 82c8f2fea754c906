/*
 * Each constant carries the QButton factory that builds that kind of button from a label and a
 * click handler, and build applies that factory.
 */
package com.valnorex.maght.uicomponents.button;

import com.valnorex.maght.uicomponents.QButton;

import java.util.function.BiFunction;

import javafx.beans.value.ObservableStringValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ButtonType {
    PRIMARY(QButton::primaryButton),
    SECONDARY(QButton::secondaryButton),
    DESTRUCTIVE(QButton::destructiveButton),
    /**
     * TERMINATE is built as a primary button with an extra terminate-button style class.
     */
    TERMINATE((label, handler) -> QButton.primaryButton(label, handler).styleClasses("terminate-button"));

    private final BiFunction<ObservableStringValue, EventHandler<ActionEvent>, QButton> buttonBuilder;

    public QButton build(final ObservableStringValue label, final EventHandler<ActionEvent> handler) {
        return buttonBuilder.apply(label, handler);
    }
}
