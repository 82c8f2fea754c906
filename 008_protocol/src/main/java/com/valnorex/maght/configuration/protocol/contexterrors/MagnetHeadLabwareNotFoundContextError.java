package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

/**
 * ContextError represents that the magnet head has no configuration file, so there is no labware for it
 */
public record MagnetHeadLabwareNotFoundContextError(ProtocolCreationBlock block) implements LabwareNotFoundContextError {

    /**
     * Reports the head type lacking a configuration file; a null block or headData throws
     * NullPointerException.
     */
    public String getType() {
        return block.headData().magnetHeadType();
    }
}
