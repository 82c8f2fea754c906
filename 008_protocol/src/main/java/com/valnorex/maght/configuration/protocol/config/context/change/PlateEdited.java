/*
 * Change event with an optional origin location; the no-argument constructor leaves it null, so
 * readers must handle a missing location.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record PlateEdited(ElementLocation originationLocation) implements ProtocolChange {

    public PlateEdited(final int elementIndex, final int blockIndex) {
        this(new ElementLocation(elementIndex, blockIndex));
    }

    public PlateEdited() {
        this(null);
    }
}
