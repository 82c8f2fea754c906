/*
 * Change event locating a deleted plate; the int constructor wraps both indexes in an
 * ElementLocation.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record PlateDeleted(ElementLocation elementLocation) implements ProtocolChange {

    public PlateDeleted(final int elementIndex, final int blockIndex) {
        this(new ElementLocation(elementIndex, blockIndex));
    }
}
