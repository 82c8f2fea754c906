/*
 * Builds a PrepCover from the given UUID and the prep cover type in the head data.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
class PrepCoverMapperImpl implements PrepCoverMapper {

    @Override
    public PrepCover mapToPrepCover(UUID prepCoverUUID, HeadData headData) {
        // The result is null only when both arguments are null; if either is present, a cover is
        // built. Example: a null UUID with head data gives a cover with a null uuid and the head
        // data's type.
        if ( prepCoverUUID == null ) {
            if ( headData == null ) {
                return null;
            }
        }

        PrepCover.PrepCoverBuilder prepCover = PrepCover.builder();

        if ( headData != null ) {
            prepCover.prepCoverType( headData.prepCoverType() );
        }
        prepCover.uuid( prepCoverUUID );

        return prepCover.build();
    }
}
