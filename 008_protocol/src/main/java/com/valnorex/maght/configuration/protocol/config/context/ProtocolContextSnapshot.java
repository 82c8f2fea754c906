package com.valnorex.maght.configuration.protocol.config.context;

import java.util.List;

import lombok.Builder;

/**
 * Represents the protocol context snapshot data.
 */
@Builder(builderClassName = "Builder", toBuilder = true)
public record ProtocolContextSnapshot(
    List<ProtocolCreationBlock> blocks,
    ProtocolCreationPlate plateToCool
) {
}
