/*
 * Spring component implementing the abstract mapper. It builds a new
 * AlternativeVisualizationEntity, converts the paths through the injected PathMapper into an
 * insertion-ordered set, then calls mapRelationship to set each path's back reference.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.visualization.AlternativeVisualizations;
import com.valnorex.maght.labwarefilesmanagement.visualization.Path;
import com.valnorex.maght.repository.labware.entity.visualization.AlternativeVisualizationEntity;
import com.valnorex.maght.repository.labware.entity.visualization.PathEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class AlternaviveVisualizationsMapperImpl extends AlternaviveVisualizationsMapper {

  @Autowired
  private PathMapper pathMapper;

  /**
   * Returns null for null input; only the visualizations set is copied from the domain object.
   */
  @Override
  AlternativeVisualizationEntity mapToEntity(AlternativeVisualizations alternativeVisualizations) {
    if ( alternativeVisualizations == null ) {
      return null;
    }

    AlternativeVisualizationEntity alternativeVisualizationEntity = new AlternativeVisualizationEntity();

    alternativeVisualizationEntity.setVisualizations( pathSetToPathEntitySet( alternativeVisualizations.getVisualizations() ) );

    // Must come after the setter, because mapRelationship walks the entity's visualizations and
    // would otherwise see the unset collection.
    mapRelationship( alternativeVisualizationEntity );

    return alternativeVisualizationEntity;
  }

  /**
   * A null source yields an empty set rather than null, which keeps mapRelationship's forEach from
   * failing.
   */
  protected Set<PathEntity> pathSetToPathEntitySet(Set<Path> set) {
    if ( set == null ) {
      return new LinkedHashSet<PathEntity>();
    }

    // Sized so all elements fit without rehashing at the default 0.75 load factor, with a floor of
    // 16; 30 paths gives 30 / 0.75 + 1 = 41.
    Set<PathEntity> set1 = new LinkedHashSet<PathEntity>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
    for ( Path path : set ) {
      // Entities that are equal under PathEntity's equals (id, name, shape, qrCode,
      // labelPlaceholder) collapse into one entry.
      set1.add( pathMapper.mapToEntity( path ) );
    }

    return set1;
  }
}
