/*
 * Converts lids between the domain plate lid, the embeddable entity lid and the lid DTO.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Lid;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;

@Mapper(
        componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.IGNORE
        )
public interface LidMapper {

    Lid mapToEntity(com.valnorex.maght.labwarefilesmanagement.plate.Lid lid);

    /**
     * The entity's typeId becomes the DTO's id.
     */
    @Mapping(target = "id", source = "typeId")
    com.valnorex.maght.labwarefilesmanagement.dto.Lid mapToDto(Lid lidEntity);
}
