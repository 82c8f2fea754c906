package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.IntegerProperty;

import lombok.AllArgsConstructor;

/**
 * Implementation of {@link InputNavigator} where passing by
 * inputs is circular. Wherever keyboard is located in the given input
 * calling {@link RoundRobinInputNavigator#next()} or
 * {@link RoundRobinInputNavigator#previous()} will always work
 * (it ends at the first element after last one and begins on last one
 * after first element respectively).
 *
 * As that navigator is responsible for switching between components in the view
 * it also serves as facade for {@link IntegerProperty} responsible for holding
 * the index of current input.
 */
@AllArgsConstructor
class RoundRobinInputNavigator implements InputNavigator {

    private final IntegerProperty inputIndexProperty;
    private final IntegerBinding inputsCountBinding;

    /**
     * Switch the index of current input to the next one.
     */
    @Override
    public void next() {
        // Always moves, for example with 4 inputs index 3 becomes 0.
        inputIndexProperty.set(peekNext());
    }

    /**
     * Peeks what would be the index of next element if there
     * was a call of {@link RoundRobinInputNavigator#next()}
     *
     * @return index of the next element, wrapping around to the first one after the last
     */
    @Override
    public int peekNext() {
        return calculateDesiredIndex(inputIndexProperty.get() + 1);
    }

    /**
     * Has that navigator next input?
     *
     * @return always {@code true} as in circular navigator there
     * is always next input
     * */
    @Override
    public boolean hasNext() {
        // True even with a single input, where next and previous stay on the same index.
        return true;
    }

    /**
     * Switch the index of current input to the previous one.
     */
    @Override
    public void previous() {
        // With 4 inputs, index 0 becomes 3.
        inputIndexProperty.set(peekPrevious());
    }

    /**
     * Peeks what would be the index of previous element if there
     * was a call of {@link RoundRobinInputNavigator#previous()}
     *
     * @return index of the previous element, wrapping around to the last one before the first
     */
    @Override
    public int peekPrevious() {
        return calculateDesiredIndex(inputIndexProperty.get() - 1);
    }

    /**
     * Has that navigator previous input?
     *
     * @return always {@code true} as in circular navigator there
     * is always previous input
     * */
    @Override
    public boolean hasPrevious() {
        return true;
    }

    /* Circularly calculating desired index of entry from the list. */
    private int calculateDesiredIndex(final int desiredIndex) {
        // Adding the count first keeps the result non-negative, because Java's % keeps the
        // dividend's sign. Index 0 with 4 inputs gives (-1 + 4) % 4 = 3, not -1. This holds for
        // steps of one from a valid index. A count of zero makes the modulo throw
        // ArithmeticException.
        return (desiredIndex + inputsCountBinding.get()) % inputsCountBinding.get();
    }
}
