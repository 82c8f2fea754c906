/*
 * Declares how a creation context and a protocol id string become a Protocol. Steps are flattened
 * from blocks, plates come from the whole context, and the estimated time comes from
 * TimeEstimateCalculator. Validity comes from the named isProtocolValid method. Builders are
 * disabled, so the Impl creates a Protocol with new and fills it through setters. After mapping,
 * ProtocolCreationMapperPostprocessor numbers the steps.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;

import java.time.LocalDateTime;

import org.mapstruct.Builder;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
    config = ContextMapperConfig.class,
    uses = {
      StepsMapper.class,
      PlateCreationMapper.class,
      HoldTemperatureMapper.class,
      PresenceCheckUtils.class,
      LocalDateTime.class,
      ProtocolCreationMappingUtils.class,
      ProtocolCreationMapperPostprocessor.class,
      TimeEstimateCalculator.class,
    },
    imports = {LocalDateTime.class},
    builder = @Builder(disableBuilder = true))
public interface ProtocolCreationMapper {

  // version is always Protocol.SCHEMA_VERSION and valnorexProtocol is always false. instruments is
  // left unset.
  @Mappings({
    // Steps take the list order of the blocks as StepsMapper flattens them, and stepCount
    // numbering then follows that order.
    @Mapping(target = "steps", source = "protocolContext.blocks"),
    @Mapping(target = "plates", source = "protocolContext"),
    @Mapping(target = "uuid", source = "protocolId"),
    @Mapping(target = "version", expression = "java(Protocol.SCHEMA_VERSION)"),
    @Mapping(
        target = "name",
        source = "protocolContext.name",
        defaultValue = "UNNAMED_PROTOCOL",
        conditionQualifiedByName = "presenceCheckUtils"),
    @Mapping(target = "description", source = "protocolContext.description"),
    @Mapping(target = "application", source = "protocolContext.applicationType"),
    @Mapping(target = "versionName", source = "protocolContext.versionName"),
    @Mapping(target = "valnorexProtocol", constant = "false"),
    @Mapping(target = "holdTemperature", source = "protocolContext.plateToCool"),
    @Mapping(target = "instruments", ignore = true),
    @Mapping(target = "estimatedExecutionTime", source = "protocolContext"),
    @Mapping(target = "sampleVolume", source = "protocolContext.sampleVolume"),
    @Mapping(target = "elutionVolume", source = "protocolContext.elutionVolume"),
    @Mapping(target = "valid", source = "protocolContext", qualifiedByName = "isProtocolValid"),
    @Mapping(target = "sampleTypes", source = "protocolContext.sampleTypes"),
  })
  Protocol mapToProtocol(ProtocolCreationContext protocolContext, String protocolId);
}
