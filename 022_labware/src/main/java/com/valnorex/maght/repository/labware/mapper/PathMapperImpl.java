/*
 * Builds a PathEntity by copying name, shape, QR code and label placeholder from a Path, and sets
 * only these four fields.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.Path;
import com.valnorex.maght.repository.labware.entity.visualization.PathEntity;

import org.springframework.stereotype.Component;

// GENERATED CODE
@Component
class PathMapperImpl
    implements PathMapper
{

    @Override
    public PathEntity mapToEntity(Path path) {
        // Null input maps to null, so callers must handle a missing path.
        if ( path == null ) {
            return null;
        }

        PathEntity pathEntity = new PathEntity();

        pathEntity.setName( path.getName() );
        pathEntity.setShape( path.getShape() );
        pathEntity.setQrCode( path.getQrCode() );
        pathEntity.setLabelPlaceholder( path.getLabelPlaceholder() );

        return pathEntity;
    }
}
