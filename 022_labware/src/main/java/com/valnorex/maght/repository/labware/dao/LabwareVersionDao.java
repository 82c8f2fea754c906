/*
 * Repository for labware version rows keyed by String, with only inherited JpaRepository
 * operations.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.LabwareVersionEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LabwareVersionDao extends JpaRepository<LabwareVersionEntity, String> {
}
