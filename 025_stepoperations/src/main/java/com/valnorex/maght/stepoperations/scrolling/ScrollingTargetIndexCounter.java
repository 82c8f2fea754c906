package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

/**
 * Hands out increasing indices to operation nodes registered as scrolling targets.
 * This is needed to create and modify step operations on demand and scroll properly to the last changed or created node.
 */
@Component
public class ScrollingTargetIndexCounter {

    private final AtomicInteger operationIndex = new AtomicInteger();

    /**
     * Call before re-registering nodes so ids start at 0 again; otherwise new nodes get ids past
     * the old ones.
     */
    public void reset() {
        AtomicIntegerUtils.resetAll(0, operationIndex);
    }

    public int getOperationId() {
        return operationIndex.getAndIncrement();
    }
}
