package com.valnorex.maght.repository.protocol.dao;

import com.valnorex.maght.repository.protocol.entity.KitEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository interface providing basic CRUD operations to the database for KITS table with KitEntity entity type.
 *
 */
@Repository
public interface KitDao extends JpaRepository<KitEntity, String> {

    /**
     * Name has no unique constraint, so several kits can match.
     */
    List<KitEntity> findByName(String name);

    List<KitEntity> findByNameContains(String name);

    /**
     * Only one kit is returned even when several share an item number.
     */
    Optional<KitEntity> findFirstByItemNumber(String itemNumber);
}
