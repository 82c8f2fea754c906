/*
 * A string binding whose value joins, in argument order, the current values of the given
 * observable strings, recomputed whenever any of them changes.
 */
package com.valnorex.maght.uicomponents.bindings;

import java.util.Arrays;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableStringValue;
import javafx.beans.value.ObservableValue;

import org.jetbrains.annotations.NotNull;

public class ConcatenatedStringsBinding extends StringBinding {
    private final ObservableStringValue[] bindings;

    public ConcatenatedStringsBinding(@NotNull final ObservableStringValue... bindings) {
        // The array is copied so that later changes to the caller's array do not alter which
        // values are joined.
        this.bindings = Arrays.copyOf(bindings, bindings.length);
        super.bind(bindings);
    }

    @Override
    protected String computeValue() {
        return Arrays.stream(bindings)
                .map(ObservableValue::getValue)
                .collect(Collectors.joining());
    }
}
