/*
 * Converts one height–volume DTO item into a new entity by copying its height and volume; as a
 * Spring component, other mappers can have it injected.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.repository.labware.entity.HeightVolumeEntity;

import org.springframework.stereotype.Component;

@Component
class HeightVolumeMapperImpl implements HeightVolumeMapper {

    @Override
    public HeightVolumeEntity mapToEntity(HeightVolumeItem heightVolumeItem) {
        // A null item maps to null rather than to an empty entity.
        if (heightVolumeItem == null) {
            return null;
        }

        HeightVolumeEntity heightVolumeEntity = new HeightVolumeEntity();

        heightVolumeEntity.setHeight(heightVolumeItem.getHeight());
        heightVolumeEntity.setVolume(heightVolumeItem.getVolume());

        return heightVolumeEntity;
    }
}
