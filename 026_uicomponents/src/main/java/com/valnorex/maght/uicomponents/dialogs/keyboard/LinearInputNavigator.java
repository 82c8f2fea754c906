package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.IntegerProperty;

import lombok.AllArgsConstructor;

/**
 * Implementation of {@link InputNavigator} where passing by
 * inputs is linear: after last -st element there is no way to get to the first one
 * (and before first element there is no way to get to the last one).
 *
 * As that navigator is responsible for switching between components in the view
 * it also serves as facade for {@link IntegerProperty} responsible for holding
 * the index of current input.
 */
@AllArgsConstructor
class LinearInputNavigator implements InputNavigator {

    /**
     * Holds the current index, expected to stay within 0 .. numberOfInputs - 1. This class only
     * ever moves it by one within that range.
     */
    private final IntegerProperty inputIndexProperty;
    private final IntegerBinding numberOfInputs;

    /**
     * Switch the index of current input to the next one.
     */
    @Override
    public void next() {
        // At the last input this does nothing, so the index never passes numberOfInputs - 1.
        if (hasNext()) {
            inputIndexProperty.set(inputIndexProperty.get() + 1);
        }
    }

    /**
     * Peeks what would be the index of next element if there
     * was a call of {@link LinearInputNavigator#next()}
     *
     * @return next element if exists or {@code -1} if there is no next element
     */
    @Override
    public int peekNext() {
        // -1 is a sentinel, not an index. Check hasNext before using the result as a position.
        return hasNext() ? inputIndexProperty.get() + 1 : -1;
    }

    /**
     * Has that navigator next input?
     *
     * @return {@code true} if there is next input, {@code false} otherwise.
     */
    @Override
    public boolean hasNext() {
        // With 3 inputs this is true at indexes 0 and 1 and false at 2. With 0 inputs the bound is
        // -1, so it is false for any index from -1 up.
        return inputIndexProperty.get() < numberOfInputs.get() - 1;
    }

    /**
     * Switch the index of current input to the previous one.
     */
    @Override
    public void previous() {
        if (hasPrevious()) {
            inputIndexProperty.set(inputIndexProperty.get() - 1);
        }
    }

    /**
     * Peeks what would be the index of previous element if there
     * was a call of {@link LinearInputNavigator#previous()}
     *
     * @return previous element if exists or {@code -1} if there is no previous element
     */
    @Override
    public int peekPrevious() {
        return hasPrevious() ? inputIndexProperty.get() - 1 : -1;
    }

    /**
     * Has that navigator previous input?
     *
     * @return {@code true} if there is previous input, {@code false} otherwise.
     */
    @Override
    public boolean hasPrevious() {
        // Only compares against 0 and never reads numberOfInputs, so at index 0 it is false
        // whatever the input count.
        return inputIndexProperty.get() > 0;
    }
}
