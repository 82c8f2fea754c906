package com.valnorex.maght.repository.protocol.dao;

import com.valnorex.maght.repository.protocol.entity.RunReportEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository interface providing basic CRUD operations to the database for RUN_REPORTS table with RunReportEntity entity type.
 *
 */
@Repository
public interface RunReportDao extends JpaRepository<RunReportEntity, String> {}
