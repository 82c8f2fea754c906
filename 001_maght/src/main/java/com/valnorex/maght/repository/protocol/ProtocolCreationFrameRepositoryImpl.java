/*
 * Implements the protocol creation-frame repository on top of ProtocolRepository and
 * ImportProtocolFromFileRepository. Stored protocols are read back from CLOB XML with xmlMapper.
 * Checksums are SHA-256 values over XML written by the "withoutUUID" mapper. Saving with export
 * chains the save and the file export, and emits the saved id only after the export completes.
 */
package com.valnorex.maght.repository.protocol;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.core.hash.checksum.ChecksumBuilder;
import com.valnorex.maght.protocolcreationframe.repository.ProtocolCreationFrameRepository;
import com.valnorex.maght.repository.protocol.exceptions.ProtocolChecksumException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.Reader;
import java.sql.Clob;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class ProtocolCreationFrameRepositoryImpl implements ProtocolCreationFrameRepository {

    private final ProtocolRepository protocolRepository;
    private final ImportProtocolFromFileRepository protocolFromFileRepository;
    private final XmlMapper xmlMapper;
    /**
     * Two XmlMapper beans are held. The qualified one serializes only for checksums, and xmlMapper
     * only deserializes stored protocols.
     */
    @Qualifier("withoutUUID")
    private final XmlMapper xmlMapperWithoutUUID;

    @Override
    public Single<String> saveProtocol(final Protocol protocol) {
        return protocolRepository.saveProtocol(protocol);
    }

    @Override
    public Single<String> saveAndExportProtocol(final Protocol protocol, final String filePath) {
        // The export uses the id returned by the save. Because andThen emits that id only after
        // the export completes, an export failure fails the whole Single even though the protocol
        // is already saved.
        return protocolRepository.saveProtocol(protocol)
            .flatMap(protocolId -> exportProtocol(protocolId, filePath)
                .andThen(Single.just(protocolId)));
    }

    @Override
    public Maybe<Protocol> findProtocol(final String uuid) {
        // An unknown UUID gives an empty Maybe. A CLOB that cannot be read or parsed surfaces as
        // an error from map.
        return protocolRepository.findProtocolByUUID(uuid)
            .map(protocolEntity -> deserializeProtocol(protocolEntity.getProtocolClob()));
    }

    @Override
    public Maybe<String> findProtocolUUIDByName(final String name) {
        return protocolRepository.findProtocolUUIDByName(name);
    }

    @Override
    public Single<String> importProtocolFromFile(final File protocolFile) {
        return protocolFromFileRepository.importProtocolFromFile(protocolFile);
    }

    @Override
    public Single<String> calculateProtocolChecksum(final Protocol protocol) {
        return Single.fromCallable(() -> {
                try {
                    // The checksum is taken over a builder copy, so the caller's protocol is not
                    // modified. Protocols that differ only in the isValnorexProtocol flag get the
                    // same checksum.
                    final Protocol updatedProtocol = protocol.toBuilder()
                        .isValnorexProtocol(false) // has to be set always for checksum calculation
                        .build();
                    final byte[] protocolBytes = xmlMapperWithoutUUID.writeValueAsBytes(updatedProtocol);
                    return ChecksumBuilder.sha256().getChecksum(protocolBytes);
                } catch (final JsonProcessingException e) {
                    // Wrapping the serialization failure lets it leave fromCallable, which then
                    // signals it to subscribers as an error.
                    throw new ProtocolChecksumException(e);
                }
            }
        );
    }

    /**
     * SneakyThrows lets SQLException or IOException from the CLOB pass out unchecked.
     * try-with-resources closes the reader once readValue returns or fails.
     */
    @SneakyThrows
    private Protocol deserializeProtocol(final Clob protocolClob) {
        try (final Reader clobReader = protocolClob.getCharacterStream()) {
            return xmlMapper.readValue(clobReader, Protocol.class);
        }
    }

    private Completable exportProtocol(final String protocolUUID, final String filePath) {
        // filePath is split into its parent directory and file name for the export call. For a
        // bare file name with no directory part, getParent returns null, and that null is passed
        // on.
        return Single.fromCallable(() -> new File(filePath))
            .flatMapCompletable(file -> protocolRepository.exportProtocolToFile(file.toPath().getParent(),
                protocolUUID, file.getName()));
    }
}
