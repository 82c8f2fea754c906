/*
 * Declares reactive storage operations for protocols, their favorite markers and file exports.
 * Lookups return a Maybe or a Single. Writes and existence checks return a Completable, which
 * signals failure by erroring.
 */
package com.valnorex.maght.repository.protocol;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.core.dto.FileResource;
import com.valnorex.maght.repository.protocol.dto.ProtocolWithFavoriteFlag;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.nio.file.Path;
import java.util.List;

public interface ProtocolRepository {

    Maybe<String> findProtocolUUIDByName(String name);

    Maybe<ProtocolEntity> findProtocolByUUID(String uuid);

    Single<List<ProtocolWithFavoriteFlag>> findAllProtocolsWithFavoriteFlagSortedByCreationDate();

    Single<List<String>> findAllProtocolUUIDs();

    Single<Boolean> isRepositoryEmpty();

    /**
     * Each file replaces the stored protocol that has the same uuid; otherwise it is created as a
     * new protocol.
     */
    Completable importProtocolsFromFiles(List<FileResource> fileResourceList);

    /**
     * Completes normally when there is no clash, and errors with a duplicate exception when there
     * is one.
     */
    Completable checkIfProtocolUUIDExists(Protocol protocol);

    Completable checkIfProtocolNameExists(Protocol protocol);

    Completable exportProtocolToFile(Path filePath, String uuid, String protocolName);

    Single<String> saveProtocol(Protocol protocol);

    Completable saveFavoriteProtocolsFromExistingProtocols();

    Completable saveFavoriteProtocol(String uuid);

    Completable deleteFavoriteProtocol(String uuid);

    Completable deleteProtocol(String uuid);

    Completable deleteAllProtocols();

    Completable updateLastUsedAt(String uuid);

    /**
     * These two run at once on the calling thread and return nothing, unlike the reactive writes.
     */
    void createProtocol(Protocol protocol);

    void replaceProtocol(Protocol protocol);

}
