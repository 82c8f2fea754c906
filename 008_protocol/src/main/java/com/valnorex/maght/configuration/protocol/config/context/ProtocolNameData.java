/*
 * Immutable bundle of protocol identity values; the volumes are boxed Integers, so each may be
 * null.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolNameData(
        String name,
        String applicationType,
        List<String> sampleTypes,
        String kitName,
        Integer elutionVolume,
        Integer sampleVolume,
        String fileVersion,
        String protocolId
) {
}
