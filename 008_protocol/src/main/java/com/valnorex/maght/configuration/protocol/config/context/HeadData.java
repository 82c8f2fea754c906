package com.valnorex.maght.configuration.protocol.config.context;

import lombok.Builder;

/**
 * Information data about the head.
 */
@Builder
public record HeadData(
    String prepCoverType,
    String magnetHeadType,
    ProtocolCreationPlate basePlate
) {
}
