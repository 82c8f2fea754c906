package com.valnorex.maght.repository.protocol.dao;

import com.valnorex.maght.repository.protocol.dto.ProtocolToExport;
import com.valnorex.maght.repository.protocol.dto.ProtocolWithFavoriteFlag;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Repository for protocols keyed by their string uuid. In findByUUID, the fetch join yields one
 * row per instrument, so DISTINCT folds them into one entity, and the hint keeps DISTINCT out of
 * the SQL. The favorite flag query left joins favorites, so a protocol marked by several users
 * appears once per user. updateLastUsedAt flushes, then clears the persistence context, which
 * detaches all loaded entities. It stamps the database's clock.
 */
@Repository
public interface ProtocolDao extends JpaRepository<ProtocolEntity, String> {

    /**
     * Derived query; true only if a row with exactly this uuid exists.
     */
    boolean existsByUuid(String uuid);

    /**
     * Checks if protocol with a given name exists.
     *
     * @param name name of the protocol
     * @return true if exists, false otherwise
     */
    boolean existsByName(String name);

    /**
     * Returns protocol entity with a given UUID.
     *
     * @param uuid uuid of the protocol
     * @return Optional of protocol entity, empty if not exist
     */
    @DisablePassDistinctThrough
    @Query("SELECT DISTINCT p\n" +
           "FROM ProtocolEntity p\n" +
           "LEFT JOIN FETCH p.instruments i\n" +
           "WHERE p.uuid = :uuid\n")
    Optional<ProtocolEntity> findByUUID(String uuid);

    /**
     * Returns name and content of the protocol to be exported .
     *
     * @param uuid uuid of the protocol
     * @return Optional of protocol, empty if not exist
     */
    @Query("SELECT NEW com.valnorex.maght.repository.protocol.dto.ProtocolToExport(p.name, p.protocolClob)\n" +
            "FROM ProtocolEntity p\n" +
            "WHERE p.uuid = :uuid\n")
    Optional<ProtocolToExport> findProtocolToExport(String uuid);

    /**
     * Returns uuid of the protocol with a given name.
     *
     * @param name name of the protocol
     * @return Optional of protocol uuid, empty if not exist
     */
    @Query("SELECT p.uuid FROM ProtocolEntity p WHERE p.name = :name")
    Optional<String> findProtocolUUIDByName(String name);

    /**
     * Returns all protocols including favorite protocol flag
     *
     * @return list of protocols with favorite flag
     */
    @Query("SELECT NEW\n" +
           "com.valnorex.maght.repository.protocol.dto.ProtocolWithFavoriteFlag(p, CASE WHEN f.protocolEntity IS NOT NULL THEN true ELSE false END)\n" +
           "FROM ProtocolEntity p LEFT JOIN FavoriteProtocolEntity f ON p.uuid = f.protocolEntity.uuid\n" +
           "ORDER BY p.lastUsedAt DESC\n")
    List<ProtocolWithFavoriteFlag> findAllProtocolWithFavoriteFlag();

    /**
     * Returns uuids of all protocols that exists in the database
     *
     * @return list of protocol uuids
     */
    @Query("SELECT p.uuid FROM ProtocolEntity p")
    List<String> findAllProtocolUUIDs();

    /**
     * Update last used at field in the protocols table.
     *
     * @param uuid uuid of the protocol
     */
    @Transactional
    @Modifying(flushAutomatically = true, clearAutomatically = true)
    @Query("UPDATE ProtocolEntity p SET p.lastUsedAt = CURRENT_TIMESTAMP WHERE p.uuid = :uuid")
    void updateLastUsedAt(String uuid);

}
