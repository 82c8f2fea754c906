/*
 * Declares the copy of a labware plate type into the protocol's PlateType. id becomes typeId,
 * maxVolume becomes volumeMax and minVolume becomes volumeMin, while the remaining properties such
 * as name, height, well depth and loading positions match by name.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class
)
public interface PlateTypeMapper {

    @Mappings({
            @Mapping(target = "typeId", source = "id"),
            @Mapping(target = "volumeMax", source = "maxVolume"),
            @Mapping(target = "volumeMin", source = "minVolume")
    })
    PlateType mapToPlateType(PlateLabwareType plateLabwareType);

}
