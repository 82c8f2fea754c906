/*
 * Builds a Plate directly from a creation plate, a given UUID and a prep cover. It uses none of
 * the labware lookup, UUID generator or content mapping that PlateCreationMapper uses.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;

import java.util.UUID;

import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
class PrepCoverPlateMapper {

    /**
     * Reagents are not set here. basePlate must be non-null, because every field is read from it.
     */
    Plate mapToPlate(final UUID plateUUID, final ProtocolCreationPlate basePlate, final PrepCover prepCover) {
        return Plate.builder()
                .uuid(plateUUID)
                .name(basePlate.plateName())
                .plateFunction(basePlate.plateFunctionType())
                .plateType(createPlateType(basePlate))
                .prepCover(prepCover)
                .build();
    }

    /**
     * The PlateType takes the plate's type id, the plate's own name and its loading positions.
     * Volumes, height and well depth are not set.
     */
    private PlateType createPlateType(final ProtocolCreationPlate basePlate) {
        return PlateType.builder()
                .typeId(basePlate.plateTypeId())
                .name(basePlate.plateName())
                .loadingPositions(basePlate.loadingPositions())
                .build();
    }

}
