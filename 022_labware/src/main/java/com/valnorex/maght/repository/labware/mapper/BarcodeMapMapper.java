/*
 * Declares barcode map conversions: domain BarcodeMap to entity, and entity to the dto BarcodeMap.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeMap;
import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = LabwareMapperConfig.class)
public interface BarcodeMapMapper {

  BarcodeMapEntity mapToEntity(BarcodeMap domain);

  /**
   * The dto calls the list elements while the entity calls it barcodeElements, so the source is
   * named explicitly.
   */
  @Mapping(target = "elements", source = "barcodeElements")
  com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap mapToDto(BarcodeMapEntity entity);
}
