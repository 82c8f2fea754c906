/*
 * Declares how a labware Plate becomes the ProtocolCreationPlate of the creation context. Fields
 * are renamed, the id and loading positions are read from the plate's type, and each reagent goes
 * through ReagentMapper to become a plate content.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = ContextMapperConfig.class,
        uses = ReagentMapper.class)
interface PlateMapper {
    @Mappings({
            // The reagent list maps element by element through ReagentMapper.mapContent, not as a
            // whole.
            @Mapping(source = "reagents", target = "contents"),
            @Mapping(source = "plateType.typeId", target = "plateTypeId"),
            @Mapping(source = "plateType.loadingPositions", target = "loadingPositions"),
            @Mapping(source = "plateFunction", target = "plateFunctionType"),
            @Mapping(source = "name", target = "plateName")
    })
    ProtocolCreationPlate mapPlate(Plate plate);
}
