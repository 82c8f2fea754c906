/*
 * Shared MapStruct settings for the operation mappers: Spring beans wired through constructors,
 * ContextMapperConfig available to them, and builders disabled so targets are built without
 * builders.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;

import org.mapstruct.Builder;
import org.mapstruct.InjectionStrategy;
import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring", injectionStrategy = InjectionStrategy.CONSTRUCTOR, uses = ContextMapperConfig.class, builder = @Builder(disableBuilder = true))
public interface OperationMapperConfig {
}
