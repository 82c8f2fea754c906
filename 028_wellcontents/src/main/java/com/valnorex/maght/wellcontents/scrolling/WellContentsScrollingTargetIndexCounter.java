/*
 * Hands out sequential NodeIdentifiers from two independent counters, one for contents and one for
 * headers, both starting at 0. For example, successive getContentId calls yield content 0, 1, 2.
 */
package com.valnorex.maght.wellcontents.scrolling;

import com.valnorex.maght.core.utils.AtomicIntegerUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

@Component
public class WellContentsScrollingTargetIndexCounter {

    private final AtomicInteger contentIndex = new AtomicInteger();
    private final AtomicInteger headerIndex = new AtomicInteger();

    /**
     * Call this before numbering a new set of nodes so both sequences start over.
     */
    public void reset() {
        AtomicIntegerUtils.resetAll(0, contentIndex, headerIndex);
    }

    public NodeIdentifier getContentId() {
        return NodeIdentifier.contentId(contentIndex.getAndIncrement());
    }

    public NodeIdentifier getHeaderId() {
        return NodeIdentifier.headerId(headerIndex.getAndIncrement());
    }
}
