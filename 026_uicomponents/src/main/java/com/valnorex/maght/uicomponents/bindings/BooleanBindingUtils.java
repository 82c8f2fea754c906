/*
 * Helpers that fold any number of observable booleans into one BooleanBinding, plus a binding
 * fixed to a constant.
 */
package com.valnorex.maght.uicomponents.bindings;

import java.util.Arrays;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ObservableBooleanValue;

import lombok.experimental.UtilityClass;

@UtilityClass
public class BooleanBindingUtils {
    public static BooleanBinding and(final ObservableBooleanValue... bindings) {
        // The constant-true identity makes an empty argument list yield true; otherwise
        // Bindings.and is chained left to right. The cast is needed because reduce returns the
        // stream's element type.
        final BooleanBinding identity = Bindings.createBooleanBinding(() -> true);
        return (BooleanBinding) Arrays.stream(bindings)
                .reduce(identity, Bindings::and);
    }

    public static BooleanBinding or(final ObservableBooleanValue... bindings) {
        // Same fold with false as the identity, so an empty argument list yields false.
        final BooleanBinding identity = Bindings.createBooleanBinding(() -> false);
        return (BooleanBinding) Arrays.stream(bindings)
                .reduce(identity, Bindings::or);
    }

    public static BooleanBinding bindBoolean(final boolean value) {
        return Bindings.createBooleanBinding(() -> value);
    }
}
