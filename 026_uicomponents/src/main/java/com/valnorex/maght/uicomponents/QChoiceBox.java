/*
 * A choice box with chainable setters for the action handler and accessibility text. The choiceBox
 * factory adds the items in argument order.
 */
package com.valnorex.maght.uicomponents;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.AccessibleRole;
import javafx.scene.control.ChoiceBox;

public final class QChoiceBox<T> extends ChoiceBox<T> {

    private QChoiceBox() {
    }

    public QChoiceBox<T> onAction(EventHandler<ActionEvent> value) {
        setOnAction(value);
        return this;
    }

    public QChoiceBox<T> extract(Extractor<ChoiceBox<T>> extractor) {
        extractor.extract(this);
        return this;
    }

    public QChoiceBox<T> identifier(String identifier) {
        // Reports the BUTTON accessible role and uses the identifier as the accessible text.
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    /**
     * SafeVarargs holds because addAll only reads the generic array.
     */
    @SafeVarargs
    public static <T> QChoiceBox<T> choiceBox(T... items) {
        QChoiceBox<T> box = new QChoiceBox<>();
        box.getItems().addAll(items);
        return box;
    }
}
