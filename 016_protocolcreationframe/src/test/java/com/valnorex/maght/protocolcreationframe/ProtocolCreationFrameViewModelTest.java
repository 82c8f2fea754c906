/*
 * Checks which file the protocol creation frame view model keeps as its save target after a
 * protocol is imported from a file. The repository is mocked and both schedulers are the
 * trampoline, so the import chain finishes inside loadProtocolFromFile before the assertions run.
 */
package com.valnorex.maght.protocolcreationframe;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.logger.audittrail.AuditTrailLogger;
import com.valnorex.maght.protocolcreationframe.repository.ProtocolCreationFrameRepository;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import org.junit.jupiter.api.Test;

class ProtocolCreationFrameViewModelTest {

    private final File file = new File("protocol.qspp");
    private final ProtocolCreationFrameRepository repository = mock(ProtocolCreationFrameRepository.class);
    private final ProtocolCreationFrameViewModel viewModel = new ProtocolCreationFrameViewModel(new AppSchedulers() {
        @Override
        public Scheduler io() {
            return Schedulers.trampoline();
        }

        @Override
        public Scheduler main() {
            return Schedulers.trampoline();
        }
    }, repository, mock(ProtocolCreationContextManager.class), null, mock(AuditTrailLogger.class), null, null, null);

    @Test
    void aFailedImportForgetsTheFileSoThatSaveCannotOverwriteIt() {
        // After a failed import the stored path must be cleared, and no protocol is reported as
        // loading.
        when(repository.importProtocolFromFile(file)).thenReturn(Single.error(new IllegalArgumentException("not a protocol")));

        viewModel.loadProtocolFromFile(file);

        assertThat(viewModel.getProtocolFilePath()).isNull();
        assertThat(viewModel.isProtocolLoading("any")).isFalse();
    }

    @Test
    void anImportedFileStaysTheSaveTarget() {
        // An import that yields id-1 keeps the path even though findProtocol finds no protocol.
        when(repository.importProtocolFromFile(file)).thenReturn(Single.just("id-1"));
        when(repository.findProtocol("id-1")).thenReturn(Maybe.empty());

        viewModel.loadProtocolFromFile(file);

        // The stored path is absolute: the relative protocol.qspp resolves against the working
        // directory.
        assertThat(viewModel.getProtocolFilePath()).isEqualTo(file.getAbsolutePath());
        assertThat(viewModel.getProtocolId()).isEqualTo("id-1");
    }
}
