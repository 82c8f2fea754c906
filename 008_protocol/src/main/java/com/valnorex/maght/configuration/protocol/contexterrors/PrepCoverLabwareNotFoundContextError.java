package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

/**
 * ContextError represents that the prep cover has no configuration file, so there is no labware for it
 */
public record PrepCoverLabwareNotFoundContextError(ProtocolCreationBlock block) implements LabwareNotFoundContextError {

    /**
     * Reports the prep cover type; the base-plate variant reports the base plate's type id
     * instead.
     */
    public String getType() {
        return block.headData().prepCoverType();
    }
}
