package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;

import lombok.Builder;

/**
 * Protocol change application metadata.
 */
@Builder(builderClassName = "Builder", toBuilder = true)
public record ProtocolChangeMetadata(
    boolean canUndo,
    boolean canRedo,
    ProtocolChange change
) {
}
