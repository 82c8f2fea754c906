/*
 * Implements the visualization conversion: it maps the alternative and default visualizations
 * through the injected mappers, then runs mapRelations to set their back-references.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;
import com.valnorex.maght.repository.labware.entity.visualization.LabwareVisualizationEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class LabwareVisualizationMapperImpl extends LabwareVisualizationMapper {

    @Autowired
    private PathMapper pathMapper;

    @Autowired
    private AlternaviveVisualizationsMapper alternaviveVisualizationsMapper;

    @Override
    protected LabwareVisualizationEntity mapToEntity(LabwareVisualization labwareVisualization) {
        // Null input returns null before mapRelations runs, so no back-reference step is
        // attempted.
        if (labwareVisualization == null) {
            return null;
        }

        LabwareVisualizationEntity labwareVisualizationEntity = new LabwareVisualizationEntity();

        labwareVisualizationEntity.setAlternativeVisualizations(alternaviveVisualizationsMapper.mapToEntity(labwareVisualization.getAlternativeVisualizations()));
        labwareVisualizationEntity.setDefaultVisualization(pathMapper.mapToEntity(labwareVisualization.getDefaultVisualization()));
        // This must come after both setters, because mapRelations reads both fields back from the
        // entity.
        mapRelations(labwareVisualizationEntity);

        return labwareVisualizationEntity;
    }
}
