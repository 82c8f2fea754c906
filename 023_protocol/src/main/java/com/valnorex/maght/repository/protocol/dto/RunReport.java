/*
 * Immutable run report record: run and protocol identifiers, run and operator names, run timestamp
 * and CLOB content, built through Lombok.
 */
package com.valnorex.maght.repository.protocol.dto;

import java.sql.Clob;
import java.time.LocalDateTime;

import lombok.Builder;

@Builder
public record RunReport (String runId, String protocolId, String protocolName, String runName, String operatorName, LocalDateTime runTimestamp, Clob content){
}
