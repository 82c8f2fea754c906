/*
 * Maps one row of the PROTOCOLS table to a JPA entity whose accessors, equality, constructors and
 * builder come from Lombok; the protocol body is held as a large object, and the string lists and
 * set live in separate element-collection tables.
 */
package com.valnorex.maght.repository.protocol.entity;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.sql.Clob;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "PROTOCOLS")
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Data
public class ProtocolEntity {

    @Id
    private String uuid;

    @Column(nullable = false)
    private String name;

    @Column(length = 1000)
    private String description;

    /**
     * Lazy fetch is only a hint here, so the clob may be read on first access rather than with the
     * row.
     */
    @Column(nullable = false)
    @Lob
    @Basic(fetch = FetchType.LAZY)
    private Clob protocolClob;

    @ManyToOne
    @JoinColumn(name = "kits_uuid", referencedColumnName = "uuid")
    private KitEntity kitEntity;

    @Column(length = 41)
    private String kitName;

    @Column(length = 26)
    private String application;

    private String versionName;

    private boolean isValnorexProtocol;

    private long estimatedExecutionTime;

    private boolean canRunTwice;

    private boolean isValid;

    private Integer elutionVolume;

    private Integer sampleVolume;

    private LocalDateTime lastUsedAt;

    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> requiredMagnetHeadIds;

    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> requiredHeaterAdapterIds;

    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> sampleTypes;

    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> serialNumbers;

    /**
     * Unlike the four eager lists above, this set keeps the default lazy fetch and loads on first
     * access.
     */
    @ElementCollection
    private Set<String> instruments;
}
