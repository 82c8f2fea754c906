/*
 * Declares the one-to-one mapping from a plate Reagent to a PlateContent, matching fields by name
 * under the shared ContextMapperConfig.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import org.mapstruct.Mapper;

@Mapper(config = ContextMapperConfig.class)
interface ReagentMapper {
    PlateContent mapContent(Reagent reagent);
}
