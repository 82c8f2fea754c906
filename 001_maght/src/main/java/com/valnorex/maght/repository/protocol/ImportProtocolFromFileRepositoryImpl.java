/*
 * Imports a protocol file in three steps. It reads the file into a resource with the inherited
 * BaseInputReader, validates that resource, then saves the validated result through
 * ProtocolRepository. The string that saveProtocol emits becomes the import result.
 */
package com.valnorex.maght.repository.protocol;

import com.valnorex.maght.io.BaseInputReader;
import com.valnorex.maght.io.protocol.ProtocolFileValidator;

import io.reactivex.rxjava3.core.Single;

import java.io.File;

import org.springframework.stereotype.Component;

@Component
public class ImportProtocolFromFileRepositoryImpl extends BaseInputReader implements ImportProtocolFromFileRepository {

    private final ProtocolFileValidator protocolFileValidator;
    private final ProtocolRepository protocolRepository;

    public ImportProtocolFromFileRepositoryImpl(final ProtocolFileValidator protocolFileValidator,
                                                final ProtocolRepository protocolRepository) {
        this.protocolFileValidator = protocolFileValidator;
        this.protocolRepository = protocolRepository;
    }

    @Override
    public Single<String> importProtocolFromFile(final File protocolFile) {
        // fromCallable delays reading the file until subscription and turns anything it throws
        // into an error signal. Validation and saving each run only if the step before them
        // succeeded.
        return Single.fromCallable(() -> createFileResource(protocolFile.toPath()))
            .flatMap(protocolFileValidator::validate)
            .flatMap(protocolRepository::saveProtocol);
    }
}
