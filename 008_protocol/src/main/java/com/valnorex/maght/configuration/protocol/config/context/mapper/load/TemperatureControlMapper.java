/*
 * Declares the mapping from a step's TemperatureControl to ProtocolCreationStepTemperature,
 * copying fields by name under ContextMapperConfig.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = ContextMapperConfig.class)
interface TemperatureControlMapper {

    /**
     * The preheat flag lands in isPreheat, and the other fields match by name.
     */
    @Mapping(source = "preheat", target = "isPreheat")
    ProtocolCreationStepTemperature mapTemperatureControl(TemperatureControl temperatureControl);
}
