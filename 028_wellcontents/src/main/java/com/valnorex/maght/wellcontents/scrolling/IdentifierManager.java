/*
 * Picks the node to scroll to around a change: a header chosen by the dispense-step flag, or the
 * content just before an index.
 */
package com.valnorex.maght.wellcontents.scrolling;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class IdentifierManager {

    private final boolean isDispenseStep;

    public NodeIdentifier getPrecedingHeaderIdentifier() {
        return NodeIdentifier.headerId(isDispenseStep ? 0 : 1);
    }

    public NodeIdentifier getPrecedingContentIdentifier(final int contentIndex) {
        // Clamped at 0, so index 3 yields content 2 and index 0 yields content 0.
        return NodeIdentifier.contentId(Math.max(contentIndex - 1, 0));
    }
}
