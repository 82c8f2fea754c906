/*
 * Builds persistence entities for run reports and favorite protocols. createRunReportEntity passes
 * every field through unchanged except the report content, which it hands to createRunReportClob.
 * That method turns the raw bytes into a Hibernate ClobProxy, so the report can be stored as
 * character data instead of a byte array.
 */
package com.valnorex.maght.repository.protocol.util;

import com.valnorex.maght.repository.protocol.entity.FavoriteProtocolEntity;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;
import com.valnorex.maght.repository.protocol.entity.RunReportEntity;

import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.time.LocalDateTime;

import lombok.experimental.UtilityClass;

import org.hibernate.engine.jdbc.ClobProxy;

@UtilityClass
public class EntityFactory {

    public RunReportEntity createRunReportEntity(final String runId, final String protocolId, final String protocolName,
                                                 final String runName, final String operatorName,
                                                 final LocalDateTime runTimestamp, final byte[] runReportClobContent) {
        return RunReportEntity.builder()
                .runId(runId)
                .protocolId(protocolId)
                .protocolName(protocolName)
                .runName(runName)
                .operatorName(operatorName)
                .runTimestamp(runTimestamp)
                .runReportClob(createRunReportClob(runReportClobContent))
                .build();
    }

    public FavoriteProtocolEntity createFavoriteProtocolEntity(final ProtocolEntity protocolEntity) {
        return FavoriteProtocolEntity.builder()
                .protocolEntity(protocolEntity)
                .userEntityId(1L)
                .build();
    }

    /**
     * Decodes the bytes as UTF-8 before wrapping them, which makes this the reverse of
     * ClobReader.readClobAsBytes for valid UTF-8 input; for example, bytes 0x48 0x69 become the
     * Clob text "Hi".
     */
    public Clob createRunReportClob(final byte[] clobContent) {
        return ClobProxy.generateProxy(new String(clobContent, StandardCharsets.UTF_8));
    }
}
