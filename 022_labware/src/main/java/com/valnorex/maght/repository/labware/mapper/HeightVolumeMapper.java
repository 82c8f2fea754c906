/*
 * Declares the MapStruct mapping from a height–volume DTO item to its entity, using the shared
 * labware mapper configuration.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.repository.labware.entity.HeightVolumeEntity;

import org.mapstruct.Mapper;

/**
 * Mapper between HeightVolumeItem DTO and HeightVolumeEntity.
 */
@Mapper(config = LabwareMapperConfig.class)
interface HeightVolumeMapper {
    HeightVolumeEntity mapToEntity(HeightVolumeItem heightVolumeItem);
}
