/*
 * Declares a MapStruct mapping from a visualization Path to a PathEntity under the shared labware
 * mapper config.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.Path;
import com.valnorex.maght.repository.labware.entity.visualization.PathEntity;

import org.mapstruct.Mapper;

@Mapper(config = LabwareMapperConfig.class)
interface PathMapper
{
    PathEntity mapToEntity(Path path);
}
