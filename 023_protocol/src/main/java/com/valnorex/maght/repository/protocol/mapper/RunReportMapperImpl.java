/*
 * Spring bean that builds a RunReport through its builder, copying each RunReportEntity field. The
 * report Clob goes to content without being read here.
 */
package com.valnorex.maght.repository.protocol.mapper;

import com.valnorex.maght.repository.protocol.dto.RunReport;
import com.valnorex.maght.repository.protocol.entity.RunReportEntity;

import org.springframework.stereotype.Component;

@Component
public class RunReportMapperImpl implements RunReportMapper {

    @Override
    public RunReport mapToDto(RunReportEntity entity) {
        // A null entity maps to null rather than to an empty report.
        if (entity == null) {
            return null;
        }

        RunReport.RunReportBuilder runReport = RunReport.builder();

        runReport.content(entity.getRunReportClob());
        runReport.runId(entity.getRunId());
        runReport.protocolId(entity.getProtocolId());
        runReport.protocolName(entity.getProtocolName());
        runReport.runName(entity.getRunName());
        runReport.operatorName(entity.getOperatorName());
        runReport.runTimestamp(entity.getRunTimestamp());

        return runReport.build();
    }
}
