/*
 * Declares the conversion from a labware mapping file to its persistence entity, with the nested
 * plate, prep-cover and barcode maps converted by the listed mappers. After the properties are
 * filled, mapRelationships points every child map entity back at the parent entity.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.core.LabwareMappingFile;
import com.valnorex.maght.repository.labware.entity.BaseMapEntity;
import com.valnorex.maght.repository.labware.entity.LabwareMappingEntity;

import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(config = LabwareMapperConfig.class,
    uses = {HeaderMapper.class, ModificationMapper.class, PlateMapMapper.class, PrepCoverMapMapper.class, BarcodeMapMapper.class})
public abstract class LabwareMappingFileMapper {

    @ModificationsMapping
    @Mappings(value = {
        @Mapping(target = "id", constant = "1"),
        @Mapping(target = "plateMapEntities", source = "plateMaps"),
        @Mapping(target = "prepCoverMapEntities", source = "prepCoverMaps"),
        @Mapping(target = "barcodeMapEntities", source = "barcodeMaps")
    })
    public abstract LabwareMappingEntity mapToEntity(final LabwareMappingFile labwareMappingFile);

    @AfterMapping
    protected void mapRelationships(@MappingTarget final LabwareMappingEntity labwareMappingEntity) {
        mapRelationship(labwareMappingEntity.getPlateMapEntities(), labwareMappingEntity);
        mapRelationship(labwareMappingEntity.getPrepCoverMapEntities(), labwareMappingEntity);
        mapRelationship(labwareMappingEntity.getBarcodeMapEntities(), labwareMappingEntity);
    }

    // Each list must be non-null, because calling forEach on null throws; the implementation's
    // list converters return an empty list for null sources.
    private void mapRelationship(final List<? extends BaseMapEntity> baseMapEntities, final LabwareMappingEntity labwareMappingEntity) {
        baseMapEntities.forEach(baseMapEntity -> baseMapEntity.setLabwareMappingEntity(labwareMappingEntity));
    }
}
