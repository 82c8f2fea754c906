/*
 * Builds persistence entities from parsed labware files. The public entry point first converts the
 * file's inner labware, and MapStruct picks the entity subclass from the labware's runtime type.
 * It then writes the file-level data onto that same entity through mapBaseData. For plates, an
 * after-mapping hook links the new height–volume entries and the visualization back to the plate,
 * so both sides of those relations point at each other. Nested conversions go to the mappers
 * listed in uses.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.core.Labware;
import com.valnorex.maght.labwarefilesmanagement.core.LabwareFile;
import com.valnorex.maght.labwarefilesmanagement.heateradapter.HeaterAdapterLabware;
import com.valnorex.maght.labwarefilesmanagement.magnethead.MagnetHeadLabware;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLabware;
import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverLabware;
import com.valnorex.maght.labwarefilesmanagement.uvbox.UvBoxLabware;
import com.valnorex.maght.repository.labware.entity.BaseLabwareEntity;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;

import java.util.Objects;
import java.util.Set;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.SubclassMapping;
import org.mapstruct.SubclassMappings;

/**
 * Main mapper between Labware file DTOs and entities.
 */
@Mapper(config = LabwareMapperConfig.class, uses = {
        HeaderMapper.class, ModificationMapper.class, HeightVolumeMapper.class, LidMapper.class, LabwareVisualizationMapper.class
})
public abstract class LabwareFileMapper {

    // The order matters: the entity must exist before mapBaseData can fill it, and both steps work
    // on the same object. A null file throws NullPointerException at getLabware.
    public BaseLabwareEntity mapToLabwareEntity(final LabwareFile labwareFile) {
        BaseLabwareEntity baseLabwareEntity = mapToLabwareEntity(labwareFile.getLabware());
        mapBaseData(baseLabwareEntity, labwareFile);
        return baseLabwareEntity;
    }

    // The source is sent to the entity type paired with its runtime class, so a new labware kind
    // needs a new pairing here.
    @SubclassMappings({
            @SubclassMapping(target = PlateLabwareEntity.class, source = PlateLabware.class),
            @SubclassMapping(target = PrepCoverLabwareEntity.class, source = PrepCoverLabware.class),
            @SubclassMapping(target = MagnetHeadLabwareEntity.class, source = MagnetHeadLabware.class),
            @SubclassMapping(target = HeaterAdapterLabwareEntity.class, source = HeaterAdapterLabware.class),
            @SubclassMapping(target = UvBoxLabwareEntity.class, source = UvBoxLabware.class)
    })
    protected abstract BaseLabwareEntity mapToLabwareEntity(Labware labware);

    @Mappings({
            // The plate DTO's property names differ from the entity's, so the curve and the
            // visualization are paired explicitly.
            @Mapping(target = "heightVolumeCurve", source = "heightVolumeItems"),
            @Mapping(target = "labwareVisualization", source = "visualization")
    })
    protected abstract PlateLabwareEntity mapToPlateLabwareEntity(PlateLabware plateData);

    protected abstract PrepCoverLabwareEntity mapToPrepCoverLabwareEntity(PrepCoverLabware prepCoverData);

    protected abstract MagnetHeadLabwareEntity mapToMagnetHeadLabwareEntity(MagnetHeadLabware magnetHeadData);

    protected abstract HeaterAdapterLabwareEntity mapToHeaterAdapterLabwareEntity(HeaterAdapterLabware heaterAdapterLabware);

    protected abstract UvBoxLabwareEntity mapToUvBoxLabwareEntity(UvBoxLabware uvBoxLabware);

    // Fills an existing entity instead of creating one, which is why the entity is the
    // @MappingTarget.
    @ModificationsMapping
    protected abstract void mapBaseData(@MappingTarget BaseLabwareEntity baseLabwareEntity, LabwareFile labwareFile);

    // MapStruct calls this at the end of mappings whose target is a PlateLabwareEntity. Both the
    // curve and the visualization must be non-null, because each is dereferenced without a check.
    @AfterMapping
    protected void mapRelationship(@MappingTarget final PlateLabwareEntity plateLabwareEntity) {
        plateLabwareEntity
                .getHeightVolumeCurve()
                .forEach(heightVolumeEntity -> heightVolumeEntity.setPlateLabwareEntity(plateLabwareEntity));
        Set<PlateLabwareEntity> plateLabwareEntitySet =
                plateLabwareEntity.getLabwareVisualization().getPlateLabwareEntity();

        // A visualization that already holds a set of plates gets this plate added to it;
        // otherwise it receives a new immutable set containing only this plate.
        if (Objects.nonNull(plateLabwareEntitySet)) {
            plateLabwareEntitySet.add(plateLabwareEntity);
        } else {
            plateLabwareEntity.getLabwareVisualization().setPlateLabwareEntity(Set.of(plateLabwareEntity));
        }
    }

}
