/*
 * Hands out sequential NodeIdentifiers for each kind of scroll target, keeping one AtomicInteger
 * per kind. Each getter returns the current index and then advances it, so the first getStepId
 * call yields stepId(0) and the second yields stepId(1). reset() passes 0 and all five counters to
 * resetAll.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class ScrollingTargetIndexCounter {
    private final AtomicInteger stepToPlateButtonIndex = new AtomicInteger();
    private final AtomicInteger stepIndex = new AtomicInteger();
    private final AtomicInteger consumableIndex = new AtomicInteger();
    private final AtomicInteger addElementButtonIndex = new AtomicInteger();
    private final AtomicInteger prepCoverOperationIndex = new AtomicInteger();

    public void reset() {
        AtomicIntegerUtils.resetAll(0, stepToPlateButtonIndex, stepIndex, consumableIndex, addElementButtonIndex, prepCoverOperationIndex);
    }

    public NodeIdentifier getStepToPlateButtonId() {
        return NodeIdentifier.stepToPlateButtonId(stepToPlateButtonIndex.getAndIncrement());
    }

    public NodeIdentifier getConsumableId() {
        return NodeIdentifier.consumableId(consumableIndex.getAndIncrement());
    }

    public NodeIdentifier getStepId() {
            return NodeIdentifier.stepId(stepIndex.getAndIncrement());
    }

    public NodeIdentifier getAddElementButtonId() {
        return NodeIdentifier.elementAddingBlockId(addElementButtonIndex.getAndIncrement());
    }

    public NodeIdentifier getPrepCoverOperationId() {
        return NodeIdentifier.prepCoverOperationBlockId(prepCoverOperationIndex.getAndIncrement());
    }

    /**
     * This getter is not counted: the prep cover adding block identifier takes no index, and
     * calling it advances no counter.
     */
    public NodeIdentifier getPrepCoverAddingBlock() {
        return NodeIdentifier.prepCoverAddingBlockId();
    }
}
