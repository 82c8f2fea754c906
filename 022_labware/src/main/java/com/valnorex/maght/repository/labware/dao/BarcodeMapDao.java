/*
 * Repository for barcode maps that adds one query loading every map together with its elements.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface BarcodeMapDao extends BaseMapDao<BarcodeMapEntity> {

    /**
     * The fetch join returns one row per element, and DISTINCT folds these back to one map each.
     * The inner join leaves out maps that have no elements.
     */
    @DisablePassDistinctThrough
    @Query("SELECT DISTINCT bme FROM BarcodeMapEntity bme INNER JOIN FETCH bme.barcodeElements")
    List<BarcodeMapEntity> findAllBarcodeMaps();
}
