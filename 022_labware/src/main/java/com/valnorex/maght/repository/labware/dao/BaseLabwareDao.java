/*
 * Shared base for labware repositories keyed by String. @NoRepositoryBean keeps Spring Data from
 * creating a bean for this generic interface.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.BaseLabwareEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseLabwareDao<T extends BaseLabwareEntity> extends JpaRepository<T, String> {
}
