/*
 * Checks how the protocol name generation view model builds a name from its items, and when it
 * turns generation on or off. Each test gets a fresh view model with a real
 * ProtocolFileNameGenerator, and an events observer subscribed before any update, so every emitted
 * event is recorded.
 */
package com.valnorex.maght.protocolnamegeneration;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.protocolnamegeneration.events.FieldUpdated;
import com.valnorex.maght.protocolnamegeneration.events.NameSetConfirmationRequired;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProtocolNameGenerationViewModelTest {

    private ProtocolNameGenerationViewModel viewModel;
    private TestObserver<ViewEvent> events;

    @BeforeEach
    void setUp() {
        viewModel = new ProtocolNameGenerationViewModel(new AppSchedulers() {
            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        }, new ProtocolFileNameGenerator());
        events = viewModel.getViewEvents().test();
    }

    @Test
    void editedItemsMakeTheNameWhileGenerationIsOn() {
        // The name equals the application type, the only item set at this point, and the view
        // state ends with generation on.
        viewModel.updateProtocolNameData(ProtocolNameData.builder().name("DNA").applicationType("DNA").sampleTypes(List.of()).build());

        // Trace: application type DNA, sample types Blood_Tissue, kit Kit, sample volume 200.7
        // written as sample_200ul without its fraction, elution volume 0 left out, version v1.
        viewModel.updateSampleTypes(List.of("Blood", "Tissue"));
        viewModel.updateKitName("Kit", true);
        viewModel.updateSampleVolume(200.7, true);
        viewModel.updateElutionVolume(0, true);
        viewModel.updateFileVersion("v1", true);

        // The last event is a FieldUpdated; the final call passed true, and shouldNotify is true.
        var last = (FieldUpdated) events.values().get(events.values().size() - 1);
        assertThat(last.protocolNameData().name()).isEqualTo("DNA_Blood_Tissue_Kit_sample_200ul_v1");
        assertThat(last.shouldNotify()).isTrue();
        assertThat(viewModel.getViewState().blockingFirst().shouldSetNameFromItems()).isTrue();
    }

    @Test
    void theBoxTogglesForANewProtocolThatHasNoNameYet() {
        viewModel.updateProtocolNameData(ProtocolNameData.builder().sampleTypes(List.of()).build());
        final boolean generationWasOn = viewModel.getViewState().blockingFirst().shouldSetNameFromItems();

        // Only the flip is checked, so the test holds whichever start value the view model picks.
        viewModel.checkboxStateChanged();

        assertThat(viewModel.getViewState().blockingFirst().shouldSetNameFromItems()).isNotEqualTo(generationWasOn);
    }

    @Test
    void aTypedNameIsKeptUntilItsReplacementIsConfirmed() {
        // A name that differs from the generated one starts with generation off.
        viewModel.updateProtocolNameData(ProtocolNameData.builder().name("My protocol").kitName("Kit").sampleTypes(List.of()).build());
        assertThat(viewModel.getViewState().blockingFirst().shouldSetNameFromItems()).isFalse();

        // While generation is off, changing the kit leaves the typed name alone.
        viewModel.updateKitName("Other kit", false);
        // Turning generation on over a typed name first emits NameSetConfirmationRequired and
        // keeps the name.
        viewModel.checkboxStateChanged();

        assertThat(events.values()).hasAtLeastOneElementOfType(NameSetConfirmationRequired.class);
        assertThat(viewModel.getViewState().blockingFirst().protocolNameData().name()).isEqualTo("My protocol");

        // After confirmation the name is rebuilt from the only item set, the kit, which gives
        // Other kit.
        viewModel.updateShouldSetNameFromItems(true);

        assertThat(viewModel.getViewState().blockingFirst().protocolNameData().name()).isEqualTo("Other kit");
    }
}
