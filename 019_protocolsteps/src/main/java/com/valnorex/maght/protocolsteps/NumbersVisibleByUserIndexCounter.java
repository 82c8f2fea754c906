/*
 * Numbers steps as shown to the user, starting at 1; getStepCount returns 1, 2, 3 on successive
 * calls, and reset restores the start value.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class NumbersVisibleByUserIndexCounter {

    private static final int DEFAULT_STEP_INDEX = 1;
    private final AtomicInteger stepIndex = new AtomicInteger(DEFAULT_STEP_INDEX);


    public void reset() {
        AtomicIntegerUtils.resetAll(DEFAULT_STEP_INDEX, stepIndex);
    }

    public int getStepCount() {
        return stepIndex.getAndIncrement();
    }

}
