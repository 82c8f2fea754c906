/*
 * Repository for prep cover labware, inheriting String-keyed CRUD from BaseLabwareDao.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface PrepCoverLabwareDao extends BaseLabwareDao<PrepCoverLabwareEntity> {
}
