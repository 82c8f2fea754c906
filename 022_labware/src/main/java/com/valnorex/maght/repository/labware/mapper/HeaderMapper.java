/*
 * Declares the conversion from the common domain Header to the embeddable entity Header.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Header;

import org.mapstruct.Mapper;

@Mapper(config = LabwareMapperConfig.class)
interface HeaderMapper {

  Header mapToEntity(com.valnorex.maght.labwarefilesmanagement.common.Header header);

}
