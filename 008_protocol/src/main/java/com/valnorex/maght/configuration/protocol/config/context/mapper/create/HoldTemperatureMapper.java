/*
 * MapStruct contract that builds a HoldTemperature from a creation plate. It fixes the temperature
 * at the constant 10 and passes the whole plate to PlateCreationMapper and
 * HeaterAdapterTypeMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.HoldTemperature;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.HeaterAdapterTypeMapper;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class,
        uses = {PlateCreationMapper.class, HeaterAdapterTypeMapper.class}
)
interface HoldTemperatureMapper {

    // source "." hands the entire plate object, not one of its properties, to the used mapper for
    // the plate and heaterAdapterType targets.
    @Mappings({
            @Mapping(target = "temperature", constant = "10"),
            @Mapping(target = "plate", source = "."),
            @Mapping(target = "heaterAdapterType", source = ".")
    })
    HoldTemperature mapToHoldTemperature(ProtocolCreationPlate plate);
}
