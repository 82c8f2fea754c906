/*
 * MapStruct mapper, exposed as a Spring bean, that turns a UV box labware type DTO into a
 * WorktableUvBox.
 */
package com.valnorex.maght.configuration.protocol.labware.uv;

import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface WorktableUvBoxMapper {
    WorktableUvBox map(UvBoxLabwareType uvBoxLabwareType);
}
