/*
 * Carries the inputs for one prep cover check: the chosen prep cover, the protocol blocks, the
 * current and edited head data, and two flags that steer the missing and loading-space checks.
 */
package com.valnorex.maght.errorvalidation.prepcover;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.List;

import lombok.Builder;

@Builder
public record PrepCoverErrorValidationData(
    PrepCoverLabwareType selectedPrepCover,
    List<ProtocolCreationBlock> blocks,
    HeadData editedHeadData,
    HeadData headData,
    boolean isOriginalBlocks,
    boolean noReusedItems
    ) {

}
