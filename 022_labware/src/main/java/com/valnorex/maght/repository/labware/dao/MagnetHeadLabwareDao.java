/*
 * Repository for magnet head labware, inheriting String-keyed CRUD from BaseLabwareDao.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface MagnetHeadLabwareDao extends BaseLabwareDao<MagnetHeadLabwareEntity> {
}
