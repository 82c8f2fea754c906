/*
 * Change event locating a defined plate; the int constructor wraps both indexes in an
 * ElementLocation.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record PlateDefined(ElementLocation elementLocation) implements ProtocolChange {

    public PlateDefined(final int elementIndex, final int blockIndex) {
        this(new ElementLocation(elementIndex, blockIndex));
    }
}
