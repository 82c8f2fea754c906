package com.valnorex.maght.repository.protocol.dao;

import com.valnorex.maght.repository.protocol.entity.FavoriteProtocolEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring Data JPA repository interface providing basic CRUD operations to the database for favorite protocol entries with FavoriteProtocolEntity entity type.
 *
 */
@Repository
public interface FavoriteProtocolDao extends JpaRepository<FavoriteProtocolEntity, Long> {

    /**
     * A bulk delete runs straight in the database, so already loaded favorite entities are not
     * cleared and go stale. An unknown uuid simply deletes zero rows.
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM FavoriteProtocolEntity f WHERE f.protocolEntity.uuid  = :uuid")
    void deleteAllByProtocolEntityUuid(String uuid);
}
