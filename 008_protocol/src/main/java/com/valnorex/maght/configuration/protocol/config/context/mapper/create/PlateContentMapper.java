/*
 * Declares the conversion of plate contents into reagents: color, name and volume carry over, uuid
 * is left unset, and the list conversion also passes through the reagent postprocessor.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class,
        uses = ReagentCreationMapperPostprocessor.class
)
interface PlateContentMapper {

    @Mappings({
            @Mapping(target = "uuid", ignore = true),
    })
    Reagent mapReagent(PlateContent plateContent);

    List<Reagent> mapReagents(List<PlateContent> contents);

}
