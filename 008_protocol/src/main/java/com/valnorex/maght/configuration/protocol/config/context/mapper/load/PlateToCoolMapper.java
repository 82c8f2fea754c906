/*
 * Maps the plate to be held at temperature into a ProtocolCreationPlate, going through
 * MappedPlateCache keyed by the plate's uuid.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class PlateToCoolMapper {

    private final PlateMapper plateMapper;

    private final MappedPlateCache mappedPlateCache;

    public ProtocolCreationPlate mapPlateToCool(final Plate plate) {
        if (plate == null) {
            return null;
        }

        // The cache receives the uuid and a deferred mapping, so plateMapper runs only when the
        // cache invokes that supplier.
        return mappedPlateCache.getOrComputePlate(plate.getUuid(), () -> plateMapper.mapPlate(plate));
    }
}
