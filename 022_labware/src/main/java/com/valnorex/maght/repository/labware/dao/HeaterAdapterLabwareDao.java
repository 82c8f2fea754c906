/*
 * Repository for heater adapter labware, inheriting String-keyed CRUD from BaseLabwareDao.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface HeaterAdapterLabwareDao extends BaseLabwareDao<HeaterAdapterLabwareEntity> {
}
