/*
 * Declares the MapStruct conversion between a dispense operation and the DispenseToPlate step,
 * mapping the operation's plate contents to the step's reagent list and adding a duration
 * estimate. Reagent lists built in the forward direction are passed to
 * ReagentCreationMapperPostprocessor before they are stored.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.create.ReagentCreationMapperPostprocessor;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class,
        uses = {ReagentCreationMapperPostprocessor.class, TimeEstimateCalculator.class}
)
public abstract class DispenseMapper {


    @Mappings({
            // Field names differ on the two sides, so the contents list must be named explicitly
            // here and, through inheritance, in the inverse.
            @Mapping(target = "reagentList", source = "contents"),
            @Mapping(target = "estimatedDuration", source = "dispenseOperation")
    })
    public abstract DispenseToPlate mapDispenseToPlate(DispenseOperation dispenseOperation);

    @InheritInverseConfiguration
    public abstract DispenseOperation mapDispenseOperation(DispenseToPlate dispenseToPlate);

    // Reagent identifiers are left unset because they are not copied from plate content.
    @Mappings({
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "id", ignore = true)
    })
    protected abstract Reagent mapReagent(PlateContent plateContent);

    // Inherits the reversed field mapping, so only name, volume and colour are copied back.
    @InheritInverseConfiguration
    protected abstract PlateContent mapPlateContent(Reagent reagent);
}
