/*
 * Change event holding two versions of an element, one recorded before a merge and one after, so
 * consumers can compare them.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record ElementOrderUpdated(ProtocolCreationElement preMergeElement,
                                  ProtocolCreationElement postMergeElement) implements ProtocolChange {
}
