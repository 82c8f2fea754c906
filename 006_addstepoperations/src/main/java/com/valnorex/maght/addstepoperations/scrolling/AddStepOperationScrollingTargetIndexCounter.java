/*
 * Singleton Spring bean handing out sequential integer ids, starting again from zero after reset.
 */
package com.valnorex.maght.addstepoperations.scrolling;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

@Component
public class AddStepOperationScrollingTargetIndexCounter {

    private final AtomicInteger operationIndex = new AtomicInteger();

    public void reset() {
        AtomicIntegerUtils.resetAll(0, operationIndex);
    }

    public int getOperationId() {
        // Returns the current value and then increments, so calls yield 0, 1, 2 in turn.
        return operationIndex.getAndIncrement();
    }

}
