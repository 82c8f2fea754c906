/*
 * Describes a scrollable view by its scroll-value properties and bounds; the default accessors
 * read and write through vvalueProperty and hvalueProperty, so implementers supply only the
 * properties, the increment and the vertical limits.
 */
package com.valnorex.maght.uicomponents;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.value.ObservableValue;

public interface Scrollable {

    DoubleProperty vvalueProperty();

    DoubleProperty hvalueProperty();

    ObservableValue<Double> visibleAmountProperty();

    ReadOnlyDoubleProperty prefViewportHeightProperty();

    default double getVValue() {
        return vvalueProperty().get();
    }

    default void setVValue(final double value) {
        vvalueProperty().setValue(value);
    }

    default double getHValue() {
        return hvalueProperty().get();
    }

    default void setHValue(final double value) {
        hvalueProperty().setValue(value);
    }

    double getIncrementValue();

    double getVmax();

    double getVmin();
}
