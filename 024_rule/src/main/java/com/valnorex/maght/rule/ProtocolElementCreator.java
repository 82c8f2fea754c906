/*
 * Builds a ProtocolCreationElement with no builder fields set, for callers in this package; the
 * private constructor throws, so the class is never instantiated.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * Util class for creating empty protocol elements.
 */
final class ProtocolElementCreator {

    static ProtocolCreationElement createEmptyProtocolElement() {
        return ProtocolCreationElement.builder().build();
    }

    private ProtocolElementCreator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
