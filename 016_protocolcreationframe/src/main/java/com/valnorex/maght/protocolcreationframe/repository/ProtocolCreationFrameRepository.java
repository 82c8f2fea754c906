/*
 * Declares asynchronous protocol persistence operations as RxJava types: Single for exactly one
 * result or an error, Maybe for an optional result.
 */
package com.valnorex.maght.protocolcreationframe.repository;

import com.valnorex.maght.configuration.protocol.Protocol;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.io.File;

public interface ProtocolCreationFrameRepository {

    Single<String> saveAndExportProtocol(Protocol protocol, String exportFilePath);

    Single<String> saveProtocol(Protocol protocol);

    /**
     * A Maybe can complete without emitting, so callers must handle the empty case as well as
     * errors.
     */
    Maybe<Protocol> findProtocol(String protocolUUID);

    Maybe<String> findProtocolUUIDByName(String protocolName);

    Single<String> importProtocolFromFile(File protocolFile);

    Single<String> calculateProtocolChecksum(Protocol protocol);
}
