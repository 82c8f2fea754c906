/*
 * Package-private MapStruct contract mapping a PrepCoverMap to a PrepCoverMapEntity using the
 * shared labware mapper configuration.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverMap;
import com.valnorex.maght.repository.labware.entity.PrepCoverMapEntity;

import org.mapstruct.Mapper;

@Mapper(config = LabwareMapperConfig.class)
interface PrepCoverMapMapper
{
    PrepCoverMapEntity mapToEntity(PrepCoverMap prepCoverMap);
}
