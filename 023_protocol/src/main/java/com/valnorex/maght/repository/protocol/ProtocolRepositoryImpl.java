/*
 * Persists and reads protocols through the protocol and favorite DAOs, using the converter and
 * mapper to move between Protocol objects and stored content. Most public methods wrap their DAO
 * work in fromRunnable or fromCallable. That work does not touch storage until something
 * subscribes, and any exception it throws becomes an error signal. Creation saves the entity
 * first. When the incoming protocol had no uuid, creation then reads the stored content back,
 * writes the assigned uuid into it and saves again. Deletes and exports are recorded through the
 * audit trail logger.
 */
package com.valnorex.maght.repository.protocol;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.core.dto.FileResource;
import com.valnorex.maght.logger.audittrail.AuditTrailEvent;
import com.valnorex.maght.logger.audittrail.AuditTrailLogger;
import com.valnorex.maght.repository.protocol.dao.FavoriteProtocolDao;
import com.valnorex.maght.repository.protocol.dao.ProtocolDao;
import com.valnorex.maght.repository.protocol.dto.ProtocolWithFavoriteFlag;
import com.valnorex.maght.repository.protocol.entity.FavoriteProtocolEntity;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;
import com.valnorex.maght.repository.protocol.exception.ProtocolDuplicatedNameException;
import com.valnorex.maght.repository.protocol.exception.ProtocolDuplicatedUUIDException;
import com.valnorex.maght.repository.protocol.exception.ProtocolExportException;
import com.valnorex.maght.repository.protocol.exception.ProtocolNotFoundException;
import com.valnorex.maght.repository.protocol.io.ProtocolToFileWriter;
import com.valnorex.maght.repository.protocol.mapper.ProtocolMapper;
import com.valnorex.maght.repository.protocol.util.ClobReader;
import com.valnorex.maght.repository.protocol.util.EntityFactory;
import com.valnorex.maght.repository.protocol.util.ProtocolConverter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

import static com.valnorex.maght.configuration.protocol.util.ProtocolFileNameResolver.resolveProtocolFileName;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@Slf4j
@Component
@AllArgsConstructor
class ProtocolRepositoryImpl implements ProtocolRepository {


    private final ProtocolDao protocolDao;

    private final FavoriteProtocolDao favoriteProtocolDao;

    private final ProtocolToFileWriter protocolToFileWriter;

    private final ProtocolMapper protocolMapper;

    private final ProtocolConverter protocolConverter;

    private final AuditTrailLogger auditTrailLogger;

    @Override
    public Maybe<String> findProtocolUUIDByName(final String name) {
        // The DAO is queried when this method is called, not on subscription, because fromOptional
        // receives an Optional that is already computed; an absent row gives an empty Maybe.
        return Maybe.fromOptional(protocolDao.findProtocolUUIDByName(name));
    }

    @Override
    public Maybe<ProtocolEntity> findProtocolByUUID(final String id) {
        // This lookup is eager in the same way, and saveFavoriteProtocol and deleteProtocol
        // inherit that because they start with it.
        return Maybe.fromOptional(protocolDao.findById(id));
    }

    @Override
    public Single<List<ProtocolWithFavoriteFlag>> findAllProtocolsWithFavoriteFlagSortedByCreationDate() {
        return Single.fromCallable(protocolDao::findAllProtocolWithFavoriteFlag);
    }

    @Override
    public Single<List<String>> findAllProtocolUUIDs() {
        return Single.fromCallable(protocolDao::findAllProtocolUUIDs);
    }

    @Override
    public Single<Boolean> isRepositoryEmpty() {
        return Single.fromCallable(() -> protocolDao.count() == 0);
    }

    @Override
    public Completable importProtocolsFromFiles(List<FileResource> fileResources) {
        // Files are processed in order. If converting or saving one throws, the Completable errors
        // and the remaining files are skipped, and this method does not undo files already saved.
        return Completable.fromRunnable(() -> fileResources.forEach(
                fileResource -> {
                    var protocol = protocolConverter.toProtocol(fileResource.getContent());
                    var protocolUuid = protocol.getUuid();

                    // A protocol without a uuid always goes to creation, where a uuid is assigned.
                    // One whose uuid is already stored replaces that row instead of raising a
                    // duplicate error.
                    if (nonNull(protocolUuid) && protocolDao.existsByUuid(protocolUuid.toString())) {
                        replaceProtocol(protocol);
                    } else {
                        createProtocol(protocol);
                    }
                })
        );
    }

    @Override
    public Completable checkIfProtocolUUIDExists(final Protocol protocol) {
        return Completable.fromRunnable(() -> {
            var protocolUuid = protocol.getUuid();
            // A missing uuid never counts as a duplicate.
            if (nonNull(protocolUuid) && protocolDao.existsByUuid(protocolUuid.toString())) {
                throw new ProtocolDuplicatedUUIDException();
            }
        });
    }

    @Override
    public Completable checkIfProtocolNameExists(final Protocol protocol) {
        return Completable.fromRunnable(() -> {
            if (protocolDao.existsByName(protocol.getName())) {
                throw new ProtocolDuplicatedNameException();
            }
        });
    }

    @Override
    public Completable exportProtocolToFile(final Path filePath, final String uuid, final String protocolName) {
        return Completable.fromRunnable(() -> exportProtocolToFileInternally(filePath, uuid, protocolName));
    }

    private void exportProtocolToFileInternally(final Path filePath, final String uuid, final String protocolName) {
        // The lookup runs outside the try block, so a missing protocol surfaces as
        // ProtocolNotFoundException rather than being wrapped as an export failure.
        var protocolToExport = protocolDao.findProtocolToExport(uuid)
                .orElseThrow(() -> new ProtocolNotFoundException(uuid));

        try {
            // The stored content is read fully into bytes before writing. The file name comes from
            // the protocolName argument, while the audit entry uses the stored name.
            var clobBytes = ClobReader.readClobAsBytes(protocolToExport.content());
            var resultPath = protocolToFileWriter.writeToFile(filePath,
                    resolveProtocolFileName(protocolName), clobBytes);
            auditTrailLogger.log(AuditTrailEvent.EXPORT_PROTOCOL,
                    protocolToExport.name(), uuid, resultPath.toString());
        } catch (Exception exception) {
            // Any failure in reading, writing or audit logging is wrapped, so callers see a single
            // export exception type.
            throw new ProtocolExportException(exception);
        }
    }

    @Override
    public Completable saveFavoriteProtocolsFromExistingProtocols() {
        return Completable.fromRunnable(() -> {
            // Builds one favorite entity for every stored protocol and saves them all in one batch
            // call.
            final List<FavoriteProtocolEntity> favoriteProtocols = protocolDao.findAll()
                    .stream()
                    .map(EntityFactory::createFavoriteProtocolEntity)
                    .toList();
            favoriteProtocolDao.saveAllAndFlush(favoriteProtocols);
        });
    }

    @Override
    public Completable saveFavoriteProtocol(final String uuid) {
        // When no protocol has this uuid, the Maybe is empty and the Completable completes without
        // saving anything.
        return findProtocolByUUID(uuid)
                .flatMapCompletable(protocolEntity ->
                        Completable.fromRunnable(() ->
                                favoriteProtocolDao.saveAndFlush(EntityFactory.createFavoriteProtocolEntity(protocolEntity))
                        )
                );
    }

    @Override
    public Completable deleteFavoriteProtocol(final String uuid) {
        return Completable.fromRunnable(() -> favoriteProtocolDao.deleteAllByProtocolEntityUuid(uuid));
    }

    @Override
    public Completable deleteProtocol(final String uuid) {
        return findProtocolByUUID(uuid)
                .flatMapCompletable(protocol ->
                        Completable.fromRunnable(() -> {
                            // Favorites for the uuid are removed before the protocol row. An
                            // unknown uuid yields an empty Maybe, so nothing is deleted or logged.
                            favoriteProtocolDao.deleteAllByProtocolEntityUuid(uuid);
                            protocolDao.deleteById(uuid);
                            auditTrailLogger.log(AuditTrailEvent.DELETE_PROTOCOL, protocol.getName(), uuid);
                        })
                );
    }

    @Override
    public Completable deleteAllProtocols() {
        // Only the protocol DAO is cleared; this method makes no call to the favorite DAO.
        return Completable.fromRunnable(protocolDao::deleteAll);
    }

    @Override
    public Single<String> saveProtocol(final Protocol protocol) {
        // Emits the entity's uuid after creation, which is the newly assigned one when the input
        // had none.
        return Single.fromCallable(() -> createProtocolInternally(protocol).getUuid());
    }

    @Override
    public void createProtocol(final Protocol protocol) {
        createProtocolInternally(protocol);
    }

    @Override
    public void replaceProtocol(final Protocol protocol) {
        // The protocol must carry a uuid: a null uuid throws NullPointerException here, and an
        // unknown one throws ProtocolNotFoundException.
        String uuid = protocol.getUuid().toString();
        var protocolEntity = protocolDao.findByUUID(uuid)
                .orElseThrow(() -> new ProtocolNotFoundException(uuid));

        // The loaded entity is passed to the mapper together with freshly serialized content, then
        // saved back, so the existing row is updated rather than a new one inserted.
        protocolMapper.mapForEntityUpdate(protocolEntity, protocol, protocolConverter.toContent(protocol));
        protocolDao.saveAndFlush(protocolEntity);
    }

    @Override
    public Completable updateLastUsedAt(final String uuid) {
        return Completable.fromRunnable(() -> protocolDao.updateLastUsedAt(uuid));
    }

    private ProtocolEntity createProtocolInternally(Protocol protocol) {
        var protocolEntity = protocolMapper.mapForEntityCreation(protocol, protocolConverter.toContent(protocol));
        // The save must come before the uuid rewrite, because updateProtocolContentUuid reads the
        // uuid from the saved entity.
        protocolDao.saveAndFlush(protocolEntity);

        // When the input already carried a uuid, no second save is done.
        if (isNull(protocol.getUuid())) {
            updateProtocolContentUuid(protocolEntity);
        }

        log.info("Protocol '{}' with uuid {} successfully created", protocolEntity.getName(), protocolEntity.getUuid());

        return protocolEntity;
    }

    // Writes the uuid assigned on save back into the stored protocol content
    @SneakyThrows
    private void updateProtocolContentUuid(ProtocolEntity protocolEntity) {

        // The content is round-tripped: the stored bytes are parsed back into a Protocol, given
        // the entity's uuid, serialized again and saved a second time. SneakyThrows lets checked
        // exceptions from reading the CLOB escape without a throws clause.
        var clobBytes = ClobReader.readClobAsBytes(protocolEntity.getProtocolClob());
        var protocol = protocolConverter.toProtocol(clobBytes);
        protocol.setUuid(UUID.fromString(protocolEntity.getUuid()));
        protocolMapper.mapForEntityUpdate(protocolEntity, protocol, protocolConverter.toContent(protocol));
        protocolDao.saveAndFlush(protocolEntity);
    }

}
