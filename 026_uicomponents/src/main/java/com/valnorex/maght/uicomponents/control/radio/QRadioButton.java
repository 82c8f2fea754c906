/*
 * Builds one choice of a QToggleGroup. The choice's value is stored as user data, and the group
 * reports that value when this button becomes selected. The button starts selected only if its
 * value equals the group's current value, and a selection listener swaps the checked and unchecked
 * icons.
 */
package com.valnorex.maght.uicomponents.control.radio;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QIcon;

import javafx.beans.binding.StringBinding;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class QRadioButton<T> extends ToggleButton {
    /**
     * The value must be non-null because equals is called on it. User data and group are set
     * before selecting so that the group's listener can read the value.
     */
    public QRadioButton(final StringBinding label, final T value, final QToggleGroup<T> radioButtonGroup) {
        textProperty().bind(label);
        setUserData(value);
        setToggleGroup(radioButtonGroup);
        selectedProperty().addListener((observable, oldValue, newValue) -> changeGraphic(newValue));
        setSelected(value.equals(radioButtonGroup.getSelectedValueProperty().get()));
        getStyleClass().add("radio-button");
        // Sets the first icon, because an unselected button fires no change and the listener alone
        // would leave it without one.
        changeGraphic(isSelected());
    }

    @Override
    public void fire() {
        // A selected button inside a group is not deselected when fired again
        if (getToggleGroup() == null || !isSelected()) {
            super.fire();
        }
    }

    public QRadioButton<T> identifier(final String identifier) {
        setAccessibleRole(AccessibleRole.RADIO_BUTTON);
        setAccessibleText(identifier);

        return this;
    }

    public QRadioButton<T> styleClasses(final String style) {
        getStyleClass().add(style);
        return this;
    }

    public QRadioButton<T> graphic(final Node value) {
        setGraphic(value);
        return this;
    }

    public void changeGraphic(final boolean selectedState) {
        graphic(QIcon.icon(selectedState ? Icons.RADIO_BUTTON_CHECKED : Icons.RADIO_BUTTON_UNCHECKED));
    }

    public static <T> QRadioButton<T> radioButton(final StringBinding label, final T value, final QToggleGroup<T> radioButtonGroup) {
        return new QRadioButton<>(label, value, radioButtonGroup);
    }
}
