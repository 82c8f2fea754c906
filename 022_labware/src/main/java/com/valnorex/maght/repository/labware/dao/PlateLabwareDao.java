/*
 * Repository for plate labware with one query that loads every plate and its related data in a
 * single round trip. @Transactional on the interface runs each repository call inside a
 * transaction.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface PlateLabwareDao extends BaseLabwareDao<PlateLabwareEntity> {

    /**
     * The chained fetch joins multiply the rows for each plate, and DISTINCT folds them back into
     * one instance per plate. Left joins keep plates that lack any of the related data.
     */
    @DisablePassDistinctThrough
    @Query("""
            SELECT DISTINCT p
            FROM PlateLabwareEntity p
            LEFT JOIN FETCH p.heightVolumeCurve hc
            LEFT JOIN FETCH p.loadingPositions ld
            LEFT JOIN FETCH p.functionTypes fc
            LEFT JOIN FETCH p.labwareVisualization lv
            LEFT JOIN FETCH lv.alternativeVisualizations av
            LEFT JOIN FETCH av.visualizations avv
            LEFT JOIN FETCH lv.defaultVisualization dv
            """)
    List<PlateLabwareEntity> findAllPlates();
}
