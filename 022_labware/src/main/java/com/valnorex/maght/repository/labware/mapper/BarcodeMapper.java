/*
 * Declares conversions between a barcode and its entity. The entity's composite BarcodeId key
 * combines a labware type id, passed separately, with the domain's scanning location, and the
 * domain id is stored as barcodeMapId. Mapping back pulls both key parts out of the nested id.
 * Unmapped targets are ignored and builders are disabled, so targets are filled through setters.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.barcode.Barcode;
import com.valnorex.maght.repository.labware.entity.BarcodeEntity;

import org.mapstruct.Builder;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(
    componentModel = "spring",
    unmappedTargetPolicy = ReportingPolicy.IGNORE,
    builder = @Builder(disableBuilder = true)
)
public interface BarcodeMapper {

  /**
   * The labware type id is not on the Barcode domain object, so callers supply it as the first
   * argument.
   */
  @Mappings({
      @Mapping(target = "barcodeId.labwareTypeId", source = "labwareTypeId"),
      @Mapping(target = "barcodeId.scanningLocation", source = "domain.scanningLocation"),
      @Mapping(target = "barcodeMapId", source = "domain.id")
  })
  BarcodeEntity mapToEntity(String labwareTypeId, Barcode domain);


  @Mappings({
      @Mapping(target = "labwareTypeId", source = "barcodeId.labwareTypeId"),
      @Mapping(target = "scanningLocation", source = "barcodeId.scanningLocation") })
  com.valnorex.maght.labwarefilesmanagement.dto.Barcode mapToDto(BarcodeEntity entity);

}
