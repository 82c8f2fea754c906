/*
 * Declares how a step's temperature settings and its plate become a TemperatureControl. The heater
 * adapter type is derived from the whole plate by HeaterAdapterTypeMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.HeaterAdapterTypeMapper;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
    config = ContextMapperConfig.class,
    uses = {HeaterAdapterTypeMapper.class})
interface TemperatureControlCreationMapper {

  @Mappings({
    // preheat and temperature come from the settings, while the adapter type depends only on the
    // plate.
    @Mapping(target = "preheat", source = "temperatureSettings.isPreheat"),
    @Mapping(target = "temperature", source = "temperatureSettings.temperature"),
    @Mapping(target = "heaterAdapterType", source = "plate")
  })
  TemperatureControl createTemperatureControl(
      ProtocolCreationStepTemperature temperatureSettings, ProtocolCreationPlate plate);
}
