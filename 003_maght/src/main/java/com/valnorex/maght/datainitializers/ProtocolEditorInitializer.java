/*
 * Builds the editor's data initialization as one Completable chain. Default labwares are saved
 * first, then the labware description provider reloads, and finally all stored protocols are
 * deleted.
 */
package com.valnorex.maght.datainitializers;

import com.valnorex.maght.editor.home.DataInitializer;
import com.valnorex.maght.labwarefilesmanagement.LabwareDescriptionProvider;
import com.valnorex.maght.repository.labware.LabwareRepository;
import com.valnorex.maght.repository.protocol.ProtocolRepository;

import io.reactivex.rxjava3.core.Completable;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProtocolEditorInitializer implements DataInitializer {

    private final LabwareRepository labwareRepository;
    private final LabwareDescriptionProvider labwareDescriptionProvider;
    private final ProtocolRepository protocolRepository;

    @Override
    public Completable initialize() {
        // reload() and clearProtocols() are called as soon as initialize runs, but andThen
        // subscribes to each Completable only after the previous one completes. An error stops the
        // rest of the chain.
        return labwareRepository.saveDefaultLabwares()
                .andThen(labwareDescriptionProvider.reload())
                .andThen(clearProtocols());
    }

    /**
     * Deletes every stored protocol through the repository and also serves as the last step of
     * initialize.
     */
    public Completable clearProtocols() {
        return protocolRepository.deleteAllProtocols();
    }
}
