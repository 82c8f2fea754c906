/*
 * Tests AddStepOperationsViewModel with trampoline schedulers and a mocked operation provider. One
 * test adds operation types in two batches and removes them by index, checking the list, the
 * change value and the events. The other test saves the types and checks that the provider's
 * operations for the initialized step type are handed to the consumer.
 */
package com.valnorex.maght.addstepoperations;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valnorex.maght.addstepoperations.change.OperationsRemovedChange;
import com.valnorex.maght.addstepoperations.events.OperationsChanged;
import com.valnorex.maght.addstepoperations.events.OperationsDefined;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.ViewEvent;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AddStepOperationsViewModelTest {

    private final StepTypeBasedOperationProvider operationProvider = mock(StepTypeBasedOperationProvider.class);
    /**
     * Both schedulers run work on the calling thread, so state and events can be read right after
     * each call.
     */
    private final AddStepOperationsViewModel viewModel = new AddStepOperationsViewModel(new AppSchedulers() {
        @Override
        public Scheduler io() {
            return Schedulers.trampoline();
        }

        @Override
        public Scheduler main() {
            return Schedulers.trampoline();
        }
    }, operationProvider);
    private final List<ViewEvent> events = new ArrayList<>();

    @Test
    void removedOperationsLeaveTheRestAndRemovingAllScrollsToTheTop() {
        // Subscribing first records every event, including those from the adds.
        viewModel.getViewEvents().subscribe(events::add);
        viewModel.addOperations(List.of(OperationType.MIX, OperationType.WAIT));
        // A second add appends after the types already there.
        viewModel.addOperations(List.of(OperationType.COLLECT_BEADS));
        assertThat(state().operations()).containsExactly(OperationType.MIX, OperationType.WAIT, OperationType.COLLECT_BEADS);

        // the screen passes the checked indexes in descending order
        viewModel.removeOperations(List.of(2, 1));
        // Removing index 2 and then index 1 from [MIX, WAIT, COLLECT_BEADS] leaves [MIX].
        assertThat(state().operations()).containsExactly(OperationType.MIX);
        assertThat(state().operationsChange()).isEqualTo(new OperationsRemovedChange(0));

        viewModel.removeOperations(List.of(0));
        assertThat(state().operations()).isEmpty();
        // Per the test name, -1 is the change value once the list is empty and the view scrolls to
        // the top.
        assertThat(state().operationsChange()).isEqualTo(new OperationsRemovedChange(-1));
        // Two adds and two removals give four OperationsChanged events.
        assertThat(events).hasSize(4).allMatch(OperationsChanged.class::isInstance);
    }

    @Test
    void savingHandsOnTheOperationsBuiltForTheStepType() {
        Operation mix = WaitOperation.builder().minutes(1).build();
        Operation wait = WaitOperation.builder().minutes(2).build();
        // The provider is asked with the step type given to initialize, for each added operation
        // type.
        when(operationProvider.provide(ProcedureType.WASH, OperationType.MIX)).thenReturn(mix);
        when(operationProvider.provide(ProcedureType.WASH, OperationType.WAIT)).thenReturn(wait);
        viewModel.initialize("Wash", ProcedureType.WASH);
        viewModel.addOperations(List.of(OperationType.MIX, OperationType.WAIT));
        // Subscribing after the adds keeps their events out, so only the save's event is counted.
        viewModel.getViewEvents().subscribe(events::add);
        List<Operation> saved = new ArrayList<>();

        // The consumer gets the built operations in the order their types were added.
        viewModel.saveOperations(saved::addAll);

        assertThat(saved).containsExactly(mix, wait);
        assertThat(events).singleElement().isInstanceOf(OperationsDefined.class);
    }

    private AddStepOperationsViewState state() {
        return viewModel.getViewState().blockingFirst();
    }
}
