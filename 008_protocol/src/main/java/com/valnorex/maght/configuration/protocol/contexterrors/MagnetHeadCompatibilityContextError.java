/*
 * Reports a block whose magnet head failed a compatibility check. getHeadData reads the head data
 * from the block on each call.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

public record MagnetHeadCompatibilityContextError(ProtocolCreationBlock block) implements LabwareCompatibilityForPCContextError {
    @Override
    public HeadData getHeadData() {
        return block.headData();
    }
}
