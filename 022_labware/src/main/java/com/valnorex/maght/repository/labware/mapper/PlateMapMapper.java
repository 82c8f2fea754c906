/*
 * Public MapStruct contract for turning a PlateMap into a PlateMapEntity, configured by
 * LabwareMapperConfig.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateMap;
import com.valnorex.maght.repository.labware.entity.PlateMapEntity;

import org.mapstruct.Mapper;

@Mapper(config = LabwareMapperConfig.class)
public interface PlateMapMapper
{
    PlateMapEntity mapToEntity(PlateMap plateMap);
}
