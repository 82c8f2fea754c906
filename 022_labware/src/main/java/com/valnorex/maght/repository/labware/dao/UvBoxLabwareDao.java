/*
 * Repository for UV box labware, inheriting String-keyed CRUD from BaseLabwareDao.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface UvBoxLabwareDao extends BaseLabwareDao<UvBoxLabwareEntity> {
}
