/*
 * Tests AddNewStepViewModel with mocked context manager, operation provider and time estimate
 * calculator, but with real name and string providers that read the strings-protocolnewsteps
 * bundle. Every scheduler is trampoline, so each call runs on the test thread, and state() can
 * read the current view state straight after it. One test picks a step type, sets its temperature
 * and saves it through addStep. Another opens an existing step for editing and saves it through
 * editStep. A third checks the name and operations of a custom step.
 */
package com.valnorex.maght.addnewstep;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valnorex.maght.addnewstep.events.StepSaved;
import com.valnorex.maght.addnewstep.events.TemperatureDefined;
import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.core.providers.LocaleManager;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.context.support.ResourceBundleMessageSource;

class AddNewStepViewModelTest {

    /**
     * Fields are initialized in textual order. The mocks and block must be declared before
     * viewModel, because viewModel() stubs contextManager and emits block.
     */
    private final ProtocolCreationContextManager contextManager = mock(ProtocolCreationContextManager.class);
    private final StepTypeBasedOperationProvider operationProvider = mock(StepTypeBasedOperationProvider.class);
    private final TimeEstimateCalculator timeEstimateCalculator = mock(TimeEstimateCalculator.class);
    /**
     * The element the new step is added at; the block below holds it as its only element.
     */
    private final ProtocolCreationElement target = ProtocolCreationElement.emptyElement();
    private final ProtocolCreationBlock block = new ProtocolCreationBlock(null, List.of(target));
    private final AddNewStepViewModel viewModel = viewModel();
    private final List<ViewEvent> events = new ArrayList<>();

    @Test
    void aNewStepStartsWithTheDefaultsOfItsTypeAndIsSavedWithItsTemperature() {
        // Three operations that differ only in minutes, so comparing the list also checks the
        // RELEASE_BEADS, MIX, COLLECT_BEADS order.
        var operations = List.<Operation>of(wait(1), wait(2), wait(3));
        when(operationProvider.provide(ProcedureType.WASH, OperationType.RELEASE_BEADS)).thenReturn(operations.get(0));
        when(operationProvider.provide(ProcedureType.WASH, OperationType.MIX)).thenReturn(operations.get(1));
        when(operationProvider.provide(ProcedureType.WASH, OperationType.COLLECT_BEADS)).thenReturn(operations.get(2));
        // The stub matches only this exact list, and its 90 must reappear as the last argument of
        // the saved step.
        when(timeEstimateCalculator.estimateDuration(operations)).thenReturn(90);
        viewModel.setEnclosingBlock(block);
        viewModel.setTargetElement(target);
        // onAttached runs before the subscription below, so events holds only what the later calls
        // emit.
        viewModel.onAttached();
        viewModel.getViewEvents().subscribe(events::add);

        // Choosing WASH asks the provider once per default operation type and takes the name
        // "Wash" from the bundle.
        viewModel.onStepTypeChange(ProcedureType.WASH);
        assertThat(state().stepName()).isEqualTo("Wash");
        assertThat(state().operations()).isEqualTo(operations);

        // Preheat cannot be changed before a temperature has been set.
        assertThatThrownBy(() -> viewModel.setPreheat(false)).isInstanceOf(IllegalStateException.class);
        // A first temperature starts with preheat on: 40 gives TemperatureSettings(40, true).
        viewModel.setTemperature(40);
        assertThat(state().temperatureSettings()).isEqualTo(new TemperatureSettings(40, true));
        // The preheat choice made here is kept when the temperature changes to 60.
        viewModel.setPreheat(false);
        viewModel.setTemperature(60);
        assertThat(state().temperatureSettings()).isEqualTo(new TemperatureSettings(60, false));

        viewModel.saveNewStep();
        // The settings (60, false) reach the step as ProtocolCreationStepTemperature(60, false),
        // together with the stubbed 90.
        verify(contextManager).addStep(new ProtocolCreationStep(ProcedureType.WASH, "Wash", new ProtocolCreationStepTemperature(60, false),
                operations, true, 90), block, target);
        // Only the first and last of the three events are checked; the middle one is left open.
        assertThat(events).hasSize(3).last().isInstanceOf(StepSaved.class);
        assertThat(events.get(0)).isInstanceOf(TemperatureDefined.class);
    }

    @Test
    void anEditedStepKeepsItsValuesAndReplacesTheOriginal() {
        // A custom step with temperature 50 and one operation, editing a single-step element.
        var original = new ProtocolCreationStep(ProcedureType.CUSTOM, "Soak", new ProtocolCreationStepTemperature(50, false),
                List.of(wait(5)), false, 300);
        var element = ProtocolCreationElement.ofSingleStep(original);
        // The estimate returns the same 300, so only the temperature should differ after saving.
        when(timeEstimateCalculator.estimateDuration(original.operations())).thenReturn(300);
        // Editing needs no attach or target setup.
        viewModel.setEditingStep(original, element);

        // Clearing the temperature must save null settings, not a zero temperature.
        viewModel.unsetTemperature();
        viewModel.saveNewStep();

        var saved = ArgumentCaptor.forClass(ProtocolCreationStep.class);
        // Once one argument uses a matcher, Mockito needs matchers for all of them, hence eq()
        // next to the captor.
        verify(contextManager).editStep(saved.capture(), eq(original), eq(element));
        assertThat(saved.getValue()).isEqualTo(original.toBuilder().temperatureSettings(null).build());
    }

    @Test
    void aCustomStepIsNamedAfterItsOwnTextAndStartsWithoutOperations() {
        // No stubs are set up for CUSTOM. The name comes from the bundle text, and no default
        // operations are requested.
        viewModel.onStepTypeChange(ProcedureType.CUSTOM);

        assertThat(state().stepName()).isEqualTo("Custom step");
        assertThat(state().operations()).isEmpty();
    }

    private AddNewStepViewState state() {
        // blockingFirst takes the first value that getViewState() emits; the tests treat it as the
        // current state.
        return viewModel.getViewState().blockingFirst();
    }

    /**
     * Each call builds a new operation, and the minutes are what set them apart.
     */
    private static Operation wait(final int minutes) {
        return WaitOperation.builder().minutes(minutes).build();
    }

    private AddNewStepViewModel viewModel() {
        // One context holding the test block is emitted, so the view model finds the block it is
        // given.
        when(contextManager.observeProtocolCreationContext())
                .thenReturn(Observable.just(ProtocolCreationContext.builder().blocks(List.of(block)).build()));
        var messages = new ResourceBundleMessageSource();
        messages.setBasenames("strings-protocolnewsteps");
        messages.setDefaultEncoding("UTF-8");
        // StringProvider resolves keys through the bundle set up above for the LocaleManager's
        // locale.
        var stringProvider = new StringProvider(messages, new LocaleManager());
        var names = new DefaultStepNameProvider(stringProvider, new ProcedureTypeInfoProvider(stringProvider));
        // Trampoline runs scheduled work on the calling thread.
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
        // Labware description with six empty lists; no test here needs labware data.
        var labware = new LabwareDescription(List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
        // The same ContentDataProvider goes both to WellContentsDataProvider and to the view
        // model.
        var contentDataProvider = new ContentDataProvider();
        return new AddNewStepViewModel(schedulers, contextManager, names, new WellContentsDataProvider(contentDataProvider), labware,
                new DefaultOperationsProvider(operationProvider), contentDataProvider, timeEstimateCalculator);
    }
}
