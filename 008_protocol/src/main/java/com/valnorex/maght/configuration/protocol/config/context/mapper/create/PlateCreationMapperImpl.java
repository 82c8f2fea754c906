/*
 * Builds a Plate from a creation plate with its builder. It calls the injected UUID generator,
 * content mapper and plate type mapper for the fields that need conversion. The three
 * collaborators are field-injected by Spring.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PlateCreationMapperImpl extends PlateCreationMapper {

    @Autowired
    private PlateTypeCreationMapper plateTypeCreationMapper;
    @Autowired
    private PlateContentMapper plateContentMapper;
    @Autowired
    private UUIDGenerator uuidGenerator;

    @Override
    public Plate mapToPlate(ProtocolCreationPlate plate) {
        // A null plate maps to null, and mapToPlates keeps that null in its result list.
        if ( plate == null ) {
            return null;
        }

        Plate.PlateBuilder plateBuilder = Plate.builder();

        plateBuilder.uuid( uuidGenerator.generate( plate ) );
        plateBuilder.name( plate.plateName() );
        plateBuilder.reagents( plateContentMapper.mapReagents( plate.contents() ) );
        plateBuilder.plateFunction( plate.plateFunctionType() );
        // When the id is null, the plate type keeps whatever the builder holds by default.
        if ( isPlateTypeIdNonNull( plate.plateTypeId() ) ) {
            plateBuilder.plateType( plateTypeCreationMapper.mapToPlateType( plate.plateTypeId() ) );
        }

        return plateBuilder.build();
    }
}
