/*
 * Converts a PrepCoverMap into a PrepCoverMapEntity, copying its id and two id lists, one for
 * compatible plates and one for compatible magnet heads.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverMap;
import com.valnorex.maght.repository.labware.entity.PrepCoverMapEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

// GENERATED CODE
@Component
class PrepCoverMapMapperImpl
    implements PrepCoverMapMapper
{

    @Override
    public PrepCoverMapEntity mapToEntity(PrepCoverMap prepCoverMap) {
        // A null map produces null.
        if ( prepCoverMap == null ) {
            return null;
        }

        PrepCoverMapEntity prepCoverMapEntity = new PrepCoverMapEntity();

        prepCoverMapEntity.setId( prepCoverMap.getId() );
        // Each list is copied into its own ArrayList, so the entity does not share the source list
        // object.
        List<String> list = prepCoverMap.getCompatiblePlateIds();
        if ( list != null ) {
            prepCoverMapEntity.setCompatiblePlateIds( new ArrayList<String>( list ) );
        }
        // The lists are checked separately: a null magnet head list is skipped even when the plate
        // list was copied.
        List<String> list1 = prepCoverMap.getCompatibleMagnetHeadIds();
        if ( list1 != null ) {
            prepCoverMapEntity.setCompatibleMagnetHeadIds( new ArrayList<String>( list1 ) );
        }

        return prepCoverMapEntity;
    }
}
