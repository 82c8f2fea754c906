/*
 * Hands out three independent sequence numbers for plates, prep cover menus and element-adding
 * blocks, each taken from its own AtomicInteger. reset passes 0 and all three counters to
 * AtomicIntegerUtils.resetAll.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AutomationIdentifiersIndexCounter {

    private final AtomicInteger plateIndex = new AtomicInteger();
    private final AtomicInteger prepCoverMenuIndex = new AtomicInteger();
    private final AtomicInteger elementAddingButtonIndex = new AtomicInteger();


    AutomationIdentifiersIndexCounter() {
    }
    
    void reset() {
        AtomicIntegerUtils.resetAll(0, plateIndex, prepCoverMenuIndex, elementAddingButtonIndex);
    }

    /**
     * Returns the value before incrementing, so a fresh counter yields 0, then 1, then 2; the
     * other two getters behave the same way.
     */
    public int getCurrentPlateIndex() {
        return plateIndex.getAndIncrement();
    }
    
    public int getCurrentPrepCoverMenuIndex() {
        return prepCoverMenuIndex.getAndIncrement();
    }
    
    public int getElementAddingBlockIndex() {
        return elementAddingButtonIndex.getAndIncrement();
    }

}
