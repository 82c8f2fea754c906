/*
 * Compatibility errors tied to a block's head. Both permitted records answer getHeadData from
 * their block.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;

public sealed interface LabwareCompatibilityForPCContextError extends LabwareCompatibilityContextError permits MagnetHeadCompatibilityContextError, BasePlateCompatibilityContextError {
    HeadData getHeadData();
}
