/*
 * Repository for plate maps that flattens each map's compatible heater adapter ids into pairs.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.entity.PlateMapEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PlateMapDao extends BaseMapDao<PlateMapEntity> {

    /**
     * There is one record per map and adapter: a map with three adapters gives three
     * CompatibleLabware rows, and a map with none gives no rows because of the inner join.
     */
    @Query("""
            SELECT NEW com.valnorex.maght.repository.labware.dto.CompatibleLabware(pm.id, cha)
            FROM PlateMapEntity pm
            INNER JOIN pm.compatibleHeaterAdapterIds cha
            """)
    List<CompatibleLabware> findCompatibleHeaterAdaptersForAllPlates();
}
