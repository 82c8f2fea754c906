/*
 * Declares how a labware visualization becomes its persistence entity. After mapping, it points
 * the alternative and default visualization entities back at their parent.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;
import com.valnorex.maght.repository.labware.entity.visualization.AlternativeVisualizationEntity;
import com.valnorex.maght.repository.labware.entity.visualization.LabwareVisualizationEntity;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;

@Mapper(config = LabwareMapperConfig.class,
    uses = {PathMapper.class, AlternaviveVisualizationsMapper.class})
abstract class LabwareVisualizationMapper {

    @Mapping(source = "alternativeVisualizations", target = "alternativeVisualizations")
    protected abstract LabwareVisualizationEntity mapToEntity(final LabwareVisualization labwareVisualization);

    @AfterMapping
    protected void mapRelations(@MappingTarget final LabwareVisualizationEntity labwareVisualizationEntity) {
        AlternativeVisualizationEntity alternativeVisualizations = labwareVisualizationEntity.getAlternativeVisualizations();

        // The alternative visualization is optional and is linked only when present.
        if (alternativeVisualizations != null) {
            alternativeVisualizations.setLabwareVisualization(labwareVisualizationEntity);
        }

        // The default visualization is dereferenced without a check, so a null one throws
        // NullPointerException during mapping.
        labwareVisualizationEntity.getDefaultVisualization().setLabwareVisualization(labwareVisualizationEntity);
    }
}
