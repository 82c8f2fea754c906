/*
 * Declares the mapping from the AlternativeVisualizations domain object to its entity, with each
 * contained path converted by PathMapper. After mapping, it points every mapped path back at the
 * new entity.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.AlternativeVisualizations;
import com.valnorex.maght.repository.labware.entity.visualization.AlternativeVisualizationEntity;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(config = LabwareMapperConfig.class, uses = PathMapper.class)
abstract class AlternaviveVisualizationsMapper {

  abstract AlternativeVisualizationEntity mapToEntity(AlternativeVisualizations domain);

  /**
   * The path side holds the alternative_id join column, so without this step each PathEntity keeps
   * a null alternativeVisualization and that column stays empty.
   */
  @AfterMapping
  protected void mapRelationship(@MappingTarget final AlternativeVisualizationEntity alternativeVisualizationEntity) {
    alternativeVisualizationEntity.getVisualizations().forEach(p -> p.setAlternativeVisualization(alternativeVisualizationEntity));
  }

}
