/*
 * Converts a PlateMap into a PlateMapEntity, carrying over its id and its list of compatible
 * heater adapter ids.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateMap;
import com.valnorex.maght.repository.labware.entity.PlateMapEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

// GENERATED CODE
@Component
public class PlateMapMapperImpl
    implements PlateMapMapper
{

    @Override
    public PlateMapEntity mapToEntity(PlateMap plateMap) {
        // Null input returns null instead of an empty entity.
        if ( plateMap == null ) {
            return null;
        }

        PlateMapEntity plateMapEntity = new PlateMapEntity();

        plateMapEntity.setId( plateMap.getId() );
        // The ids are copied into a new ArrayList, so later changes to the source list object do
        // not reach the entity; a null list leaves the entity's field unset.
        List<String> list = plateMap.getCompatibleHeaterAdapterIds();
        if ( list != null ) {
            plateMapEntity.setCompatibleHeaterAdapterIds( new ArrayList<String>( list ) );
        }

        return plateMapEntity;
    }
}
