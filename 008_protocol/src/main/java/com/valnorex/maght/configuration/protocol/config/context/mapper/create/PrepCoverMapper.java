/*
 * Declares how a PrepCover is built from a UUID and head data. The UUID becomes the cover's uuid,
 * matching properties of the head data such as prepCoverType fill the rest, and the name is never
 * set.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;

import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class
)
interface PrepCoverMapper {

    @Mappings({
            @Mapping(target = "uuid", source = "prepCoverUUID"),
            @Mapping(target = "name", ignore = true),
    })
    PrepCover mapToPrepCover(UUID prepCoverUUID, HeadData headData);

}
