package com.valnorex.maght.uicomponents.property;

import java.util.Objects;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

/**
 * Listener that ensures values are set only if they differ from the previous value
 *
 * @param <T> the type of values for this listener
 */
@RequiredArgsConstructor
public class UniqueValueListener<T> implements Consumer<T> {

    private final Consumer<T> listener;

    private T previousValue;

    @Override
    public void accept(T newValue) {
        // previousValue starts null, so an initial null is dropped while any first non-null value
        // is passed on.
        if (!Objects.equals(previousValue, newValue)) {
            previousValue = newValue;
            listener.accept(newValue);
        }
    }
}
