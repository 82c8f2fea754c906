/*
 * Declares how a Protocol becomes the ProtocolCreationContext. Steps are grouped into blocks by
 * StepsToBlockMapper, the hold-temperature plate becomes the plate to cool through
 * PlateToCoolMapper, and the remaining fields are copied or renamed.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;

import java.util.Collections;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class,
        uses = {
                StepsToBlockMapper.class,
                PlateToCoolMapper.class
        },
        imports = Collections.class
)
public interface ProtocolToContextMapper {
    @Mappings({
            // Steps go as a whole list to StepsToBlockMapper.mapToBlocks, which groups them rather
            // than mapping each one. holdTemperature.plate is read through a null-checked path, so
            // a missing hold temperature gives null.
            @Mapping(source = "steps", target = "blocks"),
            @Mapping(source = "versionName", target = "versionName"),
            @Mapping(source = "sampleVolume", target = "sampleVolume"),
            @Mapping(source = "elutionVolume", target = "elutionVolume"),
            @Mapping(source = "sampleTypes", target = "sampleTypes"),
            @Mapping(source = "application", target = "applicationType"),
            @Mapping(source = "holdTemperature.plate", target = "plateToCool"),
            @Mapping(source = "valnorexProtocol", target = "isValnorexProtocol")
    })
    ProtocolCreationContext mapToContext(Protocol protocol);
}
