/*
 * Checks that the protocol details view model ignores contexts until the loading verifier reports
 * the edited protocol as loaded, and then follows every later context. The contexts are pushed by
 * hand through a PublishSubject that the mocked context manager returns.
 */
package com.valnorex.maght.protocoldetails;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.protocoldetails.events.ProtocolContextLoadedEvent;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProtocolDetailsViewModelTest {

    @Test
    void detailsFillOnlyOnceTheEditedProtocolHasLoaded() {
        var contexts = PublishSubject.<ProtocolCreationContext>create();
        var contextManager = mock(ProtocolCreationContextManager.class);
        when(contextManager.observeProtocolCreationContext()).thenReturn(contexts);
        var viewModel = new ProtocolDetailsViewModel(new AppSchedulers() {
            @Override
            public Scheduler io() {
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        }, contextManager);
        // Returns true, meaning still loading, for every uuid except loaded, so the first context,
        // with uuid previous, leaves the description null.
        viewModel.setProtocolLoadingVerifier(uuid -> !"loaded".equals(uuid));
        // Subscribed before onAttached, so no view event is missed.
        var events = viewModel.getViewEvents().test();
        viewModel.onAttached();

        // PublishSubject does not replay, so contexts are pushed only after onAttached.
        contexts.onNext(context("previous", "Old", "old text"));
        assertThat(viewModel.getViewState().blockingFirst().description()).isNull();

        // Two contexts for the loaded protocol: the state follows the second one, Lysis 2, yet the
        // observer holds exactly one ProtocolContextLoadedEvent.
        contexts.onNext(context("loaded", "Lysis", "Loaded text"));
        contexts.onNext(context("loaded", "Lysis 2", "Edited text"));

        var state = viewModel.getViewState().blockingFirst();
        assertThat(state.protocolNameData().name()).isEqualTo("Lysis 2");
        assertThat(state.description()).isEqualTo("Edited text");
        events.assertValue(new ProtocolContextLoadedEvent());
    }

    private static ProtocolCreationContext context(final String uuid, final String name, final String description) {
        return ProtocolCreationContext.builder().uuid(uuid).name(name).description(description).sampleTypes(List.of()).build();
    }
}
