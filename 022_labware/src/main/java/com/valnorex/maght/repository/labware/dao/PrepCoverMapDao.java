/*
 * Repository for prep cover maps that flattens their compatible plate and magnet head id
 * collections into parentId and labwareId pairs, shaped like the two lists CompatibleLabwares
 * holds.
 */
package com.valnorex.maght.repository.labware.dao;

import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.entity.PrepCoverMapEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PrepCoverMapDao extends BaseMapDao<PrepCoverMapEntity> {

    /**
     * There is one record per prep cover and compatible plate, with the cover id as parentId.
     * Covers listing no plates drop out because of the inner join.
     */
    @Query("""
            SELECT NEW com.valnorex.maght.repository.labware.dto.CompatibleLabware(pcm.id, cp)
            FROM PrepCoverMapEntity pcm
            INNER JOIN pcm.compatiblePlateIds cp
            """)
    List<CompatibleLabware> findCompatiblePlatesForAllPrepCovers();

    /**
     * This query works the same way as the plate query, but over compatibleMagnetHeadIds, so
     * covers without magnet heads give no rows.
     */
    @Query("""
            SELECT NEW com.valnorex.maght.repository.labware.dto.CompatibleLabware(pcm.id, cmh)
            FROM PrepCoverMapEntity pcm
            INNER JOIN pcm.compatibleMagnetHeadIds cmh
            """)
    List<CompatibleLabware> findCompatibleMagnetHeadsForAllPrepCovers();
}
