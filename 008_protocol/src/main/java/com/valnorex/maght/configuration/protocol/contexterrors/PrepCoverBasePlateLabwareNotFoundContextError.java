/*
 * Reports a block whose prep cover base plate has no labware.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

public record PrepCoverBasePlateLabwareNotFoundContextError(ProtocolCreationBlock block) implements LabwareNotFoundContextError {

    public String getType() {
        // Walks from block to head data to base plate to type id. A null link throws
        // NullPointerException.
        return block.headData().basePlate().plateTypeId();
    }
}
