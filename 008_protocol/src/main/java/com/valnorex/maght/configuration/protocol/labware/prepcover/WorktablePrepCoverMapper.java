/*
 * Declares how MapStruct builds a WorktablePrepCover from a base plate UUID and a prep cover
 * labware type. With the spring component model, the implementation is a bean that can be
 * injected.
 */
package com.valnorex.maght.configuration.protocol.labware.prepcover;

import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface WorktablePrepCoverMapper {

    @Mappings({
        // The labware type's id becomes prepCoverType and the bare UUID parameter becomes
        // basePlateUuid; properties with the same name map implicitly.
        @Mapping(source = "prepCoverLabwareType.id", target = "prepCoverType"),
        @Mapping(source = "uuid", target = "basePlateUuid")
    })
    WorktablePrepCover map(UUID uuid, PrepCoverLabwareType prepCoverLabwareType);
}
