/*
 * Tests the add-plate view model with a mocked context manager and a small labware description
 * built in code. The description has one prep cover, "pc", which accepts base, sample and wash but
 * not foreign. Each test first stubs the protocol context and then attaches the view model through
 * attach. It then drives the model through its update methods and reads the first emitted view
 * state, or checks the calls made on the mocked manager and the view events that were collected.
 * Schedulers are replaced by trampolines, so each update is reflected in the next state read.
 */
package com.valnorex.maght.addnewplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valnorex.maght.addnewplate.errorvalidation.ValidationError;
import com.valnorex.maght.addnewplate.errorvalidation.ValidationErrorsProvider;
import com.valnorex.maght.addnewplate.events.PlateCoolingConfirmationRequired;
import com.valnorex.maght.addnewplate.events.PlateSaved;
import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.core.providers.LocaleManager;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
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
import org.mockito.ArgumentCaptor;
import org.springframework.context.support.ResourceBundleMessageSource;

class AddNewPlateViewModelTest {

    /**
     * BASE and FOREIGN name no heater adapter, while SAMPLE and WASH name "adapter", which is the
     * only heater adapter in the description.
     */
    private static final PlateLabwareType BASE = plateType("base", PlateFunctionType.PREP_COVER_BASE, List.of());
    private static final PlateLabwareType SAMPLE = plateType("sample", PlateFunctionType.SAMPLE, List.of("adapter"));
    private static final PlateLabwareType WASH = plateType("wash", PlateFunctionType.WASH, List.of("adapter"));
    private static final PlateLabwareType FOREIGN = plateType("foreign", PlateFunctionType.SAMPLE, List.of());

    private final ProtocolCreationContextManager contextManager = mock(ProtocolCreationContextManager.class);
    /**
     * The block already holds "Sample plate 1", which is why a new sample plate is expected to get
     * "Sample plate 2".
     */
    private final ProtocolCreationPlate existingPlate = ProtocolCreationPlate.builder().plateFunctionType(PlateFunctionType.SAMPLE)
            .plateTypeId("sample").plateName("Sample plate 1").contents(List.of()).build();
    /**
     * The same plate with the type id "foreign", which the prep cover "pc" does not list.
     */
    private final ProtocolCreationPlate foreignPlate = existingPlate.toBuilder().plateTypeId("foreign").plateName("Old plate").build();
    private final ProtocolCreationElement foreignElement = ProtocolCreationElement.ofPlate(foreignPlate);
    private final ProtocolCreationBlock block = new ProtocolCreationBlock(HeadData.builder().prepCoverType("pc").build(),
            List.of(ProtocolCreationElement.ofPlate(existingPlate), foreignElement));
    /**
     * Built once per test instance; field initialisers run in order, so contextManager and block
     * already exist when viewModel() runs.
     */
    private final AddNewPlateViewModel viewModel = viewModel();
    /**
     * Filled by the subscription in attach with every view event the model emits.
     */
    private final List<ViewEvent> events = new ArrayList<>();

    @Test
    void aNewPlateGetsAFreeDefaultNameAndItsOnlyFittingTypeAndIsAddedToTheBlock() {
        // null means that no plate in the protocol is marked for cooling.
        attach(null);

        viewModel.updatePlateData(new PlateTypeFunctionItem(PlateFunctionType.SAMPLE));
        var state = state();
        // FOREIGN is left out because "pc" does not list it, and BASE is left out as well; SAMPLE
        // is then picked because it is the only remaining type with the SAMPLE function.
        assertThat(state.selectablePlateTypes()).containsExactly(SAMPLE, WASH);
        assertThat(state.plateName()).isEqualTo("Sample plate 2");
        assertThat(state.selectedPlateType()).isEqualTo(SAMPLE);
        assertThat(state.isSaveButtonEnabled()).isTrue();

        viewModel.savePlate();
        var plate = ArgumentCaptor.forClass(ProtocolCreationPlate.class);
        // The plate is added to the enclosing block with null as the third argument.
        verify(contextManager).addPlate(plate.capture(), eq(block), isNull());
        // Loading positions come from the selected plate type, here only MIDDLE, and the contents
        // stay empty.
        assertThat(plate.getValue()).isEqualTo(new ProtocolCreationPlate(PlateFunctionType.SAMPLE, "sample", "Sample plate 2",
                List.of(), Set.of(PlateLoadingPosition.MIDDLE)));
        assertThat(events).singleElement().isInstanceOf(PlateSaved.class);
    }

    @Test
    void anEditedPlateOfATypeTheBlocksPrepCoverCannotHoldCannotBeSavedAndCannotBeCooledWithoutAnAdapter() {
        // The editing plate is set before attach, so the first state already reflects the foreign
        // type.
        viewModel.setEditingPlate(foreignElement, foreignPlate);
        attach(null);

        assertThat(state().selectedPlateType()).isEqualTo(FOREIGN);
        // The type is not listed by the block's prep cover, which blocks saving.
        assertThat(state().validationErrors()).containsExactly(ValidationError.SELECTED_PLATE_INCOMPATIBLE_WITH_PC);
        assertThat(state().isSaveButtonEnabled()).isFalse();

        viewModel.onTemperatureCheckboxClicked();
        assertThat(state().shouldBeCooled()).isTrue();
        // Turning on cooling adds ADAPTER_INCOMPATIBLE, because FOREIGN names no heater adapter.
        assertThat(state().validationErrors())
                .containsExactlyInAnyOrder(ValidationError.SELECTED_PLATE_INCOMPATIBLE_WITH_PC, ValidationError.ADAPTER_INCOMPATIBLE);
    }

    @Test
    void coolingASecondPlateAsksFirstAndCoolsTheSavedPlateOnceConfirmed() {
        // Passing existingPlate marks another plate for cooling already, which is what triggers
        // the confirmation.
        attach(existingPlate);
        viewModel.updatePlateData(new PlateTypeFunctionItem(PlateFunctionType.WASH));

        viewModel.onTemperatureCheckboxClicked();
        assertThat(events).singleElement().isInstanceOf(PlateCoolingConfirmationRequired.class);
        // The click only asks for confirmation and leaves the state uncooled.
        assertThat(state().shouldBeCooled()).isFalse();

        // This call stands for the confirmed answer to that question.
        viewModel.updateShouldBeCooled(true);
        assertThat(state().isSaveButtonEnabled()).isTrue();
        viewModel.savePlate();
        var plate = ArgumentCaptor.forClass(ProtocolCreationPlate.class);
        verify(contextManager).addPlate(plate.capture(), any(), any());
        // The same plate instance that was added is the one set for cooling.
        verify(contextManager).setPlateForCooling(plate.getValue());
        // No wash plate exists yet in the block, so the numbering starts at 1.
        assertThat(plate.getValue().plateName()).isEqualTo("Wash plate 1");
    }

    /**
     * The stub must be in place before onAttached, and the event subscription too, so that nothing
     * emitted on attach is missed.
     */
    private void attach(final ProtocolCreationPlate plateToCool) {
        var context = ProtocolCreationContext.builder().blocks(List.of(block)).plateToCool(plateToCool).build();
        when(contextManager.observeProtocolCreationContext()).thenReturn(Observable.just(context));
        viewModel.setEnclosingBlock(block);
        viewModel.getViewEvents().subscribe(events::add);
        viewModel.onAttached();
    }

    private AddNewPlateViewState state() {
        return viewModel.getViewState().blockingFirst();
    }

    private AddNewPlateViewModel viewModel() {
        var messages = new ResourceBundleMessageSource();
        messages.setBasenames("strings-addnewplate");
        messages.setDefaultEncoding("UTF-8");
        // Default names are built from the real strings-addnewplate bundle with a default locale
        // manager, so the expected names depend on that bundle's text.
        var names = new DefaultPlateNameProvider(new PlateFunctionTypeInfoProvider(new StringProvider(messages, new LocaleManager())));
        var prepCover = PrepCoverLabwareType.builder().id("pc").compatiblePlateIds(List.of("base", "sample", "wash")).build();
        var labware = new LabwareDescription(List.of(BASE, SAMPLE, WASH, FOREIGN), List.of(prepCover), List.of(),
                List.of(HeaterAdapterLabwareType.builder().id("adapter").build()), List.of(), List.of());
        // The loading-position validator is a plain mock, so only the labware-based checks take
        // effect.
        var errors = new ValidationErrorsProvider(mock(PlateLoadingPositionsValidatorAdapter.class), labware);
        // Trampoline runs each task at once on the calling thread, so blockingFirst sees the state
        // after the last update.
        var schedulers = new AppSchedulers() {
            @Override
            public Scheduler io() {
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        };
        return new AddNewPlateViewModel(schedulers, contextManager, names, labware, new ContentDataProvider(), errors);
    }

    /**
     * Every test plate type has a single function type and can be loaded only at MIDDLE.
     */
    private static PlateLabwareType plateType(final String id, final PlateFunctionType functionType, final List<String> adapterIds) {
        return PlateLabwareType.builder().id(id).name(id).functionTypes(Set.of(functionType)).compatibleHeaterAdapterIds(adapterIds)
                .loadingPositions(Set.of(PlateLoadingPosition.MIDDLE)).build();
    }
}
