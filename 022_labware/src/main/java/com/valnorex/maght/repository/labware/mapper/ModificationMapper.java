/*
 * Declares a MapStruct mapping from the common Modification type to the embeddable Modification
 * entity, using the shared LabwareMapperConfig settings.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Modification;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = LabwareMapperConfig.class)
interface ModificationMapper
{
    /**
     * Version and date have different names in the source, so they are paired explicitly; author
     * and comment match by name.
     */
    @Mappings({
        @Mapping(target = "version", source = "modificationVersion"),
        @Mapping(target = "changeDate", source = "modificationDate")
    })
    Modification mapToEntity(com.valnorex.maght.labwarefilesmanagement.common.Modification modification);
}
