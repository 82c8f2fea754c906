/*
 * MapStruct contract, registered as a Spring bean, that merges a plate UUID and a Lid DTO into one
 * WorktableLid.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.labwarefilesmanagement.dto.Lid;

import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.MappingConstants.ComponentModel;

@Mapper(componentModel = ComponentModel.SPRING)
public interface WorktableLidMapper {
    WorktableLid map(UUID plateUuid, Lid lid);
}
