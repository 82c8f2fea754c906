/*
 * Repository for barcode rows keyed by the composite BarcodeId, using only the inherited
 * JpaRepository operations.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.BarcodeEntity;
import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeId;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BarcodeDao extends JpaRepository<BarcodeEntity, BarcodeId> {
}
