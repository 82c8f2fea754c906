/*
 * Declares reactive access to stored run reports: listing them as DTOs, fetching one entity by run
 * id, saving a report's content and deleting reports by id.
 */
package com.valnorex.maght.repository.protocol;

import com.valnorex.maght.repository.protocol.dto.RunReport;
import com.valnorex.maght.repository.protocol.entity.RunReportEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.time.LocalDateTime;
import java.util.List;

public interface RunReportRepository {

    Single<List<RunReport>> findAllRunReports();

    Maybe<RunReportEntity> findRunReportById(String runId);

    /**
     * In the implementation this acts as an upsert keyed by runId, and only the content is used
     * when the report already exists.
     */
    Completable saveRunReport(String runId, String protocolId,
                              String protocolName, String runName,
                              String operatorName, LocalDateTime runTimestamp,
                              byte[] runReportContent);

    Completable deleteRunReports(List<String> runIds);

}
