/*
 * Reports a block whose base plate failed a compatibility check. Each call reads the head data
 * from the block.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

public record BasePlateCompatibilityContextError(ProtocolCreationBlock block) implements LabwareCompatibilityForPCContextError {
    @Override
    public HeadData getHeadData() {
        return block.headData();
    }
}
