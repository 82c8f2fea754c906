/*
 * Maps the FAVORITE_PROTOCOLS table, where each row marks one protocol as a favorite for one user
 * id. The unique constraint on protocols_uuid and userEntityId allows at most one row per protocol
 * and user.
 */
package com.valnorex.maght.repository.protocol.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
@Entity
@Table(name = "FAVORITE_PROTOCOLS", uniqueConstraints = {
    @UniqueConstraint(columnNames = {"protocols_uuid", "userEntityId"})
})
public class FavoriteProtocolEntity {
    @Id
    @GeneratedValue
    private Long id;

    // Joins on the protocol's uuid column, which the delete-by-uuid query also filters on.
    // nullable = false means every favorite must point to a protocol.
    @ManyToOne
    @JoinColumn(name = "protocols_uuid", referencedColumnName = "uuid", nullable = false)
    private ProtocolEntity protocolEntity;

    // The user is stored as a plain number with no relation mapping, so no user entity is loaded.
    @Column(nullable = false)
    private Long userEntityId;
}
