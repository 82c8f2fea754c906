/*
 * Shared MapStruct settings: mappers become Spring beans, unmapped target properties only produce
 * warnings, and null source collections map to empty ones.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.ReportingPolicy;

@MapperConfig(
        componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.WARN,
        nullValueIterableMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT
)
public interface ContextMapperConfig {
}
