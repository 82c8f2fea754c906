/*
 * A two-option segmented toggle. Each option is a button that writes its item's value into a
 * shared selected-item property when pressed, and each button derives its active or inactive CSS
 * pseudo-class from that property. The first item starts selected. Callers observe or drive the
 * selection through extractListener, which hands out the property itself.
 */
package com.valnorex.maght.uicomponents;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.scene.layout.HBox;

import lombok.extern.slf4j.Slf4j;

/**
 * A button bar that contains two buttons and one of them is active at any given time.
 *
 * @param <T> the type of the item that is toggled. Can be an enum or a class.
 */
@Slf4j
public class QButtonBarToggle<T> extends HBox {

    private static final PseudoClass ACTIVE_PSEUDOCLASS = PseudoClass.getPseudoClass("active");
    private static final PseudoClass INACTIVE_PSEUDOCLASS = PseudoClass.getPseudoClass("inactive");

    private final ObjectProperty<T> selectedItemProperty = new SimpleObjectProperty<>();

    private QButtonBarToggle(ToggleItem<T> firstItem, ToggleItem<T> secondItem) {
        // Set before the buttons are built, so each button's first read of its mapped binding
        // already sees a selection.
        selectedItemProperty.set(firstItem.value());
        getChildren().setAll(
                optionButton(firstItem).styleClasses("first"),
                optionButton(secondItem).styleClasses("last")
        );
        getStyleClass().setAll("q-button-bar-toggle");
    }

    private QButton optionButton(ToggleItem<T> item) {
        // Compares with equals, so enums and classes with value equality both work. If both items
        // hold equal values, both buttons show as active.
        ObservableValue<Boolean> isActiveBinding = selectedItemProperty.map(selectedItem -> selectedItem.equals(item.value()));
        QButton button = QButton.unstyledButton(item.label(), event -> {
            log.info("Toggle button of id {} clicked", item.identifier());
            selectedItemProperty.set(item.value());
        })
                .styleClasses("option-button")
                .identifier(item.identifier);
        setupButtonActivityState(button, isActiveBinding);
        return button;
    }

    private void setupButtonActivityState(QButton button, ObservableValue<Boolean> isActiveBinding) {
        Boolean isActiveNow = isActiveBinding.getValue();
        // The initial pseudo-classes are set by hand because the listener fires only on later
        // changes. active and inactive are always applied as opposites.
        button.pseudoClassStateChanged(ACTIVE_PSEUDOCLASS, isActiveNow);
        button.pseudoClassStateChanged(INACTIVE_PSEUDOCLASS, !isActiveNow);
        isActiveBinding.addListener((observable, oldValue, isActive) -> {
            button.pseudoClassStateChanged(ACTIVE_PSEUDOCLASS, isActive);
            button.pseudoClassStateChanged(INACTIVE_PSEUDOCLASS, !isActive);
        });
    }

    public QButtonBarToggle<T> extractListener(final Extractor<ObjectProperty<T>> extractor) {
        // Hands out the live property, so writing to it from outside also switches the active
        // button.
        extractor.extract(selectedItemProperty);
        return this;
    }

    public static <T> QButtonBarToggle<T> buttonBarToggle(ToggleItem<T> firstItem, ToggleItem<T> secondItem) {
        return new QButtonBarToggle<>(firstItem, secondItem);
    }

    public static <T> ToggleItem<T> toggleItem(ObservableStringValue label, T value, String identifier) {
        return new ToggleItem<>(label, value, identifier);
    }

    public record ToggleItem<T>(ObservableStringValue label, T value, String identifier) {
    }
}
