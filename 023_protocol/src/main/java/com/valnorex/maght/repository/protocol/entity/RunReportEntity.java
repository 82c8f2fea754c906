/*
 * JPA entity stored in table RUN_REPORTS. Its key, runId, must be set by the caller, since no
 * generation strategy is declared. Lombok supplies getters, setters, a no-arg constructor for JPA
 * and a builder. The all-args constructor is private, so other code builds instances through the
 * builder or setters.
 */
package com.valnorex.maght.repository.protocol.entity;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import java.sql.Clob;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Entity
@Table(name = "RUN_REPORTS")
public class RunReportEntity {

    @Id
    private String runId;

    @Column(nullable = false)
    private String protocolId;

    @Column(nullable = false)
    private String protocolName;

    @Column(nullable = false)
    private String runName;

    @Column(nullable = false)
    private String operatorName;

    @Column(nullable = false)
    private LocalDateTime runTimestamp;

    /**
     * The report body is a large object declared NOT NULL and marked for lazy loading, so it need
     * not be fetched together with the other columns.
     */
    @Column(nullable = false)
    @Lob
    @Basic(fetch = FetchType.LAZY)
    private Clob runReportClob;

}
