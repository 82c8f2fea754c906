/*
 * Stores run reports through the run report DAO, wrapping each operation so storage is touched on
 * subscription. The exception is findRunReportById, which queries immediately because it hands
 * fromOptional a ready Optional. Saving is keyed by run id: an existing report gets only its
 * content replaced, and otherwise a new entity is built from all the fields. Listing loads every
 * entity and maps each one to a RunReport DTO.
 */
package com.valnorex.maght.repository.protocol;

import com.valnorex.maght.repository.protocol.dao.RunReportDao;
import com.valnorex.maght.repository.protocol.dto.RunReport;
import com.valnorex.maght.repository.protocol.entity.RunReportEntity;
import com.valnorex.maght.repository.protocol.mapper.RunReportMapper;
import com.valnorex.maght.repository.protocol.util.EntityFactory;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class RunReportRepositoryImpl implements RunReportRepository {

    private final RunReportDao runReportDao;

    private final RunReportMapper runReportMapper;

    @Override
    public Single<List<RunReport>> findAllRunReports() {
        // An empty table yields an empty list rather than an error.
        return Single.fromCallable(runReportDao::findAll)
                .map(protocolReportEntities -> protocolReportEntities.stream()
                        .map(runReportMapper::mapToDto)
                        .collect(Collectors.toList())
                );
    }

    @Override
    public Maybe<RunReportEntity> findRunReportById(final String runId) {
        return Maybe.fromOptional(runReportDao.findById(runId));
    }

    @Override
    public Completable saveRunReport(final String runId, final String protocolId,
                                     final String protocolName, final String runName,
                                     final String operatorName, final LocalDateTime runTimestamp,
                                     final byte[] runReportContent) {
        // For an existing run id only the content changes. The protocol id, names, operator and
        // timestamp passed in are then ignored; they are used only when a new entity is created.
        return Completable.fromRunnable(() -> runReportDao.findById(runId)
                .ifPresentOrElse(
                        protocolReportEntity -> updateRunReport(protocolReportEntity, runReportContent),
                        () -> createRunReport(runId, protocolId, protocolName, runName,
                                operatorName, runTimestamp, runReportContent)
                )
        );
    }

    @Override
    public Completable deleteRunReports(final List<String> runIds) {
        return Completable.fromRunnable(() -> {
            // A single id goes through deleteById and any other count goes through one batch
            // delete, so an empty list also takes the batch path.
            if (runIds.size() == 1) {
                runReportDao.deleteById(runIds.get(0));
            } else {
                runReportDao.deleteAllByIdInBatch(runIds);
            }
        });
    }

    private void createRunReport(final String runId, final String protocolId,
                                 final String protocolName, final String runName,
                                 final String operatorName, final LocalDateTime runTimestamp,
                                 final byte[] runReportContent) {

        RunReportEntity runReportEntity = EntityFactory.createRunReportEntity(runId,
                protocolId, protocolName, runName,
                operatorName, runTimestamp, runReportContent);

        runReportDao.saveAndFlush(runReportEntity);
    }

    private void updateRunReport(RunReportEntity runReportEntity, final byte[] runReportContent) {
        // A new CLOB is built from the bytes and set on the loaded entity, so saving updates the
        // existing row in place.
        runReportEntity.setRunReportClob(EntityFactory.createRunReportClob(runReportContent));
        runReportDao.saveAndFlush(runReportEntity);
    }

}
