/*
 * Keeps an observable selected value in step with the group's selected toggle by copying that
 * toggle's user data, or null when nothing is selected. The value given to the factory is only
 * stored, not selected. QRadioButton instances created afterwards compare their own value with it
 * to select themselves.
 */
package com.valnorex.maght.uicomponents.control.radio;

import com.valnorex.maght.uicomponents.Extractor;

import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.ToggleGroup;

import lombok.Getter;

@Getter
public class QToggleGroup<T> extends ToggleGroup {
    private final ObjectProperty<T> selectedValueProperty = new SimpleObjectProperty<>();

    @SuppressWarnings("unchecked")
    private QToggleGroup(final T value) {
        selectedValueProperty.set(value);
        selectedToggleProperty().addListener((observable, oldToggle, toggle) ->
                selectedValueProperty.set(toggle == null ? null : (T) toggle.getUserData()));
    }

    @SuppressWarnings("unchecked")
    public QToggleGroup<T> withListener(final Consumer<T> consumer) {
        selectedValueProperty
                .addListener((ChangeListener<Object>)
                        (observable, oldValue, value) -> consumer.accept((T) value));
        return this;
    }

    /**
     * Selects the first toggle whose user data equals the value, and the selection listener then
     * copies that value into the value property. With no match nothing changes, and a null value
     * throws.
     */
    public QToggleGroup<T> initialValue(final T value) {
        getToggles()
                .stream()
                .filter(toggle -> value.equals(toggle.getUserData()))
                .findFirst()
                .ifPresent(this::selectToggle);
        return this;
    }

    public QToggleGroup<T> extract(final Extractor<QToggleGroup<T>> extractor) {
        extractor.extract(this);
        return this;
    }

    public static <T> QToggleGroup<T> toggleGroup(final T value) {
        return new QToggleGroup<>(value);
    }
}
