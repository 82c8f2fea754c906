/*
 * Repository for labware mapping rows keyed by Short. Its package is the scan root in
 * LabwareDatabaseConfig.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.LabwareMappingEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LabwareMappingDao extends JpaRepository<LabwareMappingEntity, Short> {
}
