/*
 * Names the two ways of moving between inputs; each constant builds its navigator from the shared
 * index property and a binding of the number of inputs.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import java.util.function.BiFunction;

import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.IntegerProperty;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum InputNavigationStrategy {

    ROUND_ROBIN(RoundRobinInputNavigator::new),
    LINEAR(LinearInputNavigator::new);

    private final BiFunction<IntegerProperty, IntegerBinding, InputNavigator> navigatorProducer;

    InputNavigator produce(final IntegerProperty inputIndexProperty, final IntegerBinding inputCountBinding) {
        return this.navigatorProducer.apply(inputIndexProperty, inputCountBinding);
    }

}
