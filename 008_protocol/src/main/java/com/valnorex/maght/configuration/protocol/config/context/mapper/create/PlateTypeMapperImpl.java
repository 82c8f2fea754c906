/*
 * Copies a labware plate type field by field into a PlateType builder and returns the built value,
 * or null for a null input.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class PlateTypeMapperImpl implements PlateTypeMapper {

    @Override
    public PlateType mapToPlateType(PlateLabwareType plateLabwareType) {
        if ( plateLabwareType == null ) {
            return null;
        }

        PlateType.PlateTypeBuilder plateType = PlateType.builder();

        // The id and name are copied as they are, null values included.
        plateType.typeId( plateLabwareType.getId() );
        // Volumes, height and well depth are set only when non-null, so a missing value leaves the
        // builder's own value in place instead of writing null.
        if ( plateLabwareType.getMaxVolume() != null ) {
            plateType.volumeMax( plateLabwareType.getMaxVolume() );
        }
        if ( plateLabwareType.getMinVolume() != null ) {
            plateType.volumeMin( plateLabwareType.getMinVolume() );
        }
        Set<PlateLoadingPosition> set = plateLabwareType.getLoadingPositions();
        if ( set != null ) {
            // The loading positions are copied into a new LinkedHashSet that keeps the source
            // iteration order, so later changes to the source set do not reach the PlateType. A
            // null set leaves the builder's value.
            plateType.loadingPositions( new LinkedHashSet<PlateLoadingPosition>( set ) );
        }
        plateType.name( plateLabwareType.getName() );
        if ( plateLabwareType.getHeight() != null ) {
            plateType.height( plateLabwareType.getHeight() );
        }
        if ( plateLabwareType.getWellDepth() != null ) {
            plateType.wellDepth( plateLabwareType.getWellDepth() );
        }

        return plateType.build();
    }
}
