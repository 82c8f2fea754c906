/*
 * Shared base for map repositories keyed by String. @NoRepositoryBean keeps Spring Data from
 * creating a bean for this generic interface.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.BaseMapEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseMapDao<T extends BaseMapEntity> extends JpaRepository<T, String> {
}
