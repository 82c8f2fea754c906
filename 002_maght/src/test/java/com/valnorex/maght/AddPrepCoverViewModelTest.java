/*
 * Drives AddPrepCoverViewModel through adding, refusing and editing a prep cover, against a mocked
 * ProtocolCreationContextManager and a small in-memory labware description. It checks what the
 * view model writes back to the manager and which view events it emits. Each test first calls
 * attach, which stubs the observed context, subscribes the event list and attaches the view model;
 * it then makes selections and reads the resulting state. Both schedulers are trampolines, so each
 * step runs on the test thread and state can be read straight after each call.
 */
package com.valnorex.maght;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.errorvalidation.error.PrepCoverValidationError;
import com.valnorex.maght.errorvalidation.magnethead.MagnetHeadValidationErrorsProvider;
import com.valnorex.maght.errorvalidation.prepcover.PrepCoverValidationErrorsProvider;
import com.valnorex.maght.events.PrepCoverSaved;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AddPrepCoverViewModelTest {

    /**
     * Compatible with the single plate type "base" and with both magnet heads, so it passes
     * validation once a head is chosen.
     */
    private static final PrepCoverLabwareType PREP_COVER = PrepCoverLabwareType.builder().id("pc").name("Cover")
            .compatiblePlateIds(List.of("base")).compatibleMagnetHeadIds(List.of("mh", "mh2")).build();
    /**
     * Its empty compatible plate list is what yields BASE_PLATE_INCOMPATIBLE in the second test.
     */
    private static final PrepCoverLabwareType WITHOUT_BASE = PrepCoverLabwareType.builder().id("bare").name("Bare cover")
            .compatiblePlateIds(List.of()).compatibleMagnetHeadIds(List.of("mh")).build();
    /**
     * Matches the "base" plate type built in viewModel() field for field: id, name,
     * PREP_COVER_BASE and BOTTOM. The HeadData verified after saving carries the plate derived
     * from that type, and it must compare equal to this one.
     */
    private static final ProtocolCreationPlate BASE_PLATE = ProtocolCreationPlate.builder().plateTypeId("base")
            .plateFunctionType(PlateFunctionType.PREP_COVER_BASE).plateName("Base").loadingPositions(Set.of(PlateLoadingPosition.BOTTOM)).build();

    private final ProtocolCreationContextManager contextManager = mock(ProtocolCreationContextManager.class);
    private final List<ViewEvent> events = new ArrayList<>();
    /**
     * JUnit makes a new test instance for each test, so each test gets its own view model, mock
     * and event list.
     */
    private final AddPrepCoverViewModel viewModel = viewModel();

    @Test
    void aNewPrepCoverIsSavedWithItsMagnetHeadAndCompatibleBasePlate() {
        attach(List.of());
        viewModel.updatePrepCover(SelectedPrepCover.fromPrepCoverType(PREP_COVER));
        // The order follows the cover's compatibleMagnetHeadIds list.
        assertThat(state().selectableMagnetHeadTypes()).extracting(MagnetHeadLabwareType::getId).containsExactly("mh", "mh2");
        // No magnet head is chosen yet, so saving is not allowed.
        assertThat(state().canPrepCoverBeSaved()).isFalse();

        viewModel.updateMagnetHead("mh");
        assertThat(state().canPrepCoverBeSaved()).isTrue();
        viewModel.savePrepCover();

        // The base plate is filled in from the cover's only compatible plate id, "base".
        verify(contextManager).addHeadData(new HeadData("pc", "mh", BASE_PLATE));
        assertThat(events).singleElement().isInstanceOf(PrepCoverSaved.class);
    }

    @Test
    void aPrepCoverWithoutACompatibleBasePlateCannotBeSaved() {
        attach(List.of());
        viewModel.updatePrepCover(SelectedPrepCover.fromPrepCoverType(WITHOUT_BASE));
        viewModel.updateMagnetHead("mh");

        assertThat(state().pcValidationErrors()).containsExactly(PrepCoverValidationError.BASE_PLATE_INCOMPATIBLE);
        assertThat(state().canPrepCoverBeSaved()).isFalse();
        // Saving despite the validation error fails with an exception, and nothing reaches the
        // manager or the event list.
        assertThatThrownBy(viewModel::savePrepCover).isInstanceOf(IllegalArgumentException.class);
        verify(contextManager, never()).addHeadData(any());
        assertThat(events).isEmpty();
    }

    @Test
    void anEditedPrepCoverReplacesTheOriginalHeadData() {
        var original = new HeadData("pc", "mh", BASE_PLATE);
        attach(List.of(ProtocolCreationBlock.ofHeadData(original)));
        // Editing mode is entered directly with the stored HeadData instead of through
        // updatePrepCover.
        viewModel.setEditingHeadData(original);

        viewModel.updateMagnetHead("mh2");
        viewModel.savePrepCover();

        // The new data comes first and the replaced original second.
        verify(contextManager).editHeadData(new HeadData("pc", "mh2", BASE_PLATE), original);
    }

    @Test
    void anExistingPrepCoverIsReusedOnlyWhileItsMagnetHeadStaysSelected() {
        var existing = new HeadData("pc", "mh", BASE_PLATE);
        attach(List.of(ProtocolCreationBlock.ofHeadData(existing)));
        // Selecting from existing HeadData is not the same as setEditingHeadData: once the head
        // differs from the stored "mh", saving adds a new entry instead of editing the old one.
        viewModel.updatePrepCover(SelectedPrepCover.fromHeadData(existing));

        viewModel.updateMagnetHead("mh2");
        viewModel.savePrepCover();

        verify(contextManager).addHeadData(new HeadData("pc", "mh2", BASE_PLATE));
    }

    private void attach(final List<ProtocolCreationBlock> blocks) {
        // Stubbed before onAttached, so anything the view model observes while attaching sees
        // these blocks and not the mock's default answer. The event subscription also comes first,
        // so no event emitted during attaching is missed.
        when(contextManager.observeProtocolCreationContext()).thenReturn(Observable.just(ProtocolCreationContext.builder().blocks(blocks).build()));
        viewModel.getViewEvents().subscribe(events::add);
        viewModel.onAttached();
    }

    private AddPrepCoverViewState state() {
        // The first value a new subscriber receives is taken as the current state.
        return viewModel.getViewState().blockingFirst();
    }

    private AddPrepCoverViewModel viewModel() {
        // The only plate type in the labware, and the only one with PREP_COVER_BASE.
        var basePlateType = PlateLabwareType.builder().id("base").name("Base").functionTypes(Set.of(PlateFunctionType.PREP_COVER_BASE))
                .loadingPositions(Set.of(PlateLoadingPosition.BOTTOM)).build();
        var magnetHeads = List.of(MagnetHeadLabwareType.builder().id("mh").name("Head").build(),
                MagnetHeadLabwareType.builder().id("mh2").name("Other head").build());
        // Constructor arguments in order: plate types, prep cover types, magnet head types, then
        // three empty lists that these tests do not touch.
        var labware = new LabwareDescription(List.of(basePlateType), List.of(PREP_COVER, WITHOUT_BASE), magnetHeads, List.of(), List.of(), List.of());
        var schedulers = new AppSchedulers() {
            @Override
            public Scheduler io() {
                // Schedulers.trampoline() runs work on the calling thread, so both the io and the
                // main path become synchronous for the test.
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        };
        // The loading positions validator is a bare mock, while both error providers use the same
        // labware as the view model.
        return new AddPrepCoverViewModel(schedulers, contextManager,
                new PrepCoverValidationErrorsProvider(mock(PrepCoverLoadingPositionsValidatorAdapter.class), labware),
                new MagnetHeadValidationErrorsProvider(labware), labware);
    }
}
