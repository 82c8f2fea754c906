/*
 * Turns protocol creation plates into Plate objects. mapToPlates takes the context's plates and
 * maps each one with mapToPlate. Its implementation fills the uuid, name, reagents and plate
 * function, and fills the plate type only for a non-null type id, using the mappers in uses. The
 * prep cover is never set by this mapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import java.util.List;
import java.util.Objects;

import org.mapstruct.Condition;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper( 
        config = ContextMapperConfig.class,
        uses = { PlateTypeCreationMapper.class, PlateContentMapper.class, UUIDGenerator.class }
)
public abstract class PlateCreationMapper {

    @Mappings({
            // source "." passes the whole creation plate, not one of its fields, to the
            // UUIDGenerator.
            @Mapping(target = "uuid", source = "."),
            @Mapping(target = "name", source = "plateName"),
            @Mapping(target = "reagents", source = "contents"),
            @Mapping(target = "plateFunction", source = "plateFunctionType"),
            @Mapping(target = "plateType", source = "plateTypeId", conditionQualifiedByName = "isPlateTypeIdNonNull"),
            @Mapping(target = "prepCover", ignore = true),
    })
    public abstract Plate mapToPlate(ProtocolCreationPlate plate);

    protected List<Plate> mapToPlates(final ProtocolCreationContext context) {
        // context.plates(true) supplies the plates. Stream.toList returns an unmodifiable list in
        // the same order.
        return context.plates(true).stream()
                .map(this::mapToPlate)
                .toList();
    }

    @Condition
    @Named("isPlateTypeIdNonNull")
    protected boolean isPlateTypeIdNonNull(final String plateTypeId) {
        return Objects.nonNull(plateTypeId);
    }
}
