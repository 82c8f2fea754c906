/*
 * Builds an on/off toggle button that starts selected and shows its label in upper case. Its
 * graphic looks like a switch: a styled back pane with an icon container stacked on it, showing a
 * done icon when selected and a cancel icon when not. Each selection change builds a fresh graphic
 * through the listener added in the constructor, and the fluent setters return the same switch for
 * chaining.
 */
package com.valnorex.maght.uicomponents.control.radio;

import static com.valnorex.maght.uicomponents.Icons.CANCEL_CIRCLE_FILLED;
import static com.valnorex.maght.uicomponents.Icons.DONE;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.toUpperCase;

import com.valnorex.maght.uicomponents.Icons;

import java.util.function.Consumer;

import javafx.beans.binding.StringBinding;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;

public class QToggleSwitch extends ToggleButton {
    public QToggleSwitch(final StringBinding label) {
        getStyleClass().add("toggle-switch-button");
        setSelected(true);
        textProperty().bind(toUpperCase(label));
        selectedProperty().addListener((observable, oldValue, newValue) ->
                changeGraphic(newValue));
        // Draws the first graphic, because setSelected(true) ran before the listener was added and
        // so produced no change event.
        changeGraphic(isSelected());
    }

    @Override
    public void fire() {
        // A selected switch inside a group is not deselected when fired again
        if (getToggleGroup() == null || !isSelected()) {
            super.fire();
        }
    }

    public QToggleSwitch styleClasses(final String style) {
        getStyleClass().add(style);
        return this;
    }

    /**
     * Passing a new state fires the selection listeners, which redraw the graphic and notify any
     * consumer added by withListener. Passing the current state fires nothing.
     */
    public QToggleSwitch selected(final boolean isSelected) {
        setSelected(isSelected);
        return this;
    }

    public QToggleSwitch withListener(final Consumer<Boolean> listener) {
        selectedProperty().addListener((observable, oldValue, isSelected) -> listener.accept(isSelected));
        return this;
    }

    public QToggleSwitch identifier(final String identifier) {
        // Reported to accessibility tools as a check box, which matches its on/off behaviour.
        setAccessibleRole(AccessibleRole.CHECK_BOX);
        setAccessibleText(identifier);

        return this;
    }

    private void changeGraphic(final boolean selectedState) {
        setGraphic(adjustIconStyle(selectedState));
    }

    private Node adjustIconStyle(final boolean isSelected) {
        return isSelected ? toggleIcon(DONE) : toggleIcon(CANCEL_CIRCLE_FILLED);
    }

    public Node toggleIcon(final Icons iconType) {
        return stackPane(hbox().styleClasses("toggle-back"),
                vbox(icon(iconType))
                        .styleClasses("icon-container")
        ).styleClasses("toggle-pane");
    }

    public static QToggleSwitch toggleSwitch(final StringBinding label) {
        return new QToggleSwitch(label);
    }
}
