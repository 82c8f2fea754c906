/*
 * Drives StepOperationsViewModel directly through its handlers. The main scheduler runs work on
 * the calling thread, so each assertion can read the state the previous call produced. One test
 * shows that a navigation event for an operation not yet in the list is dropped rather than kept.
 * The other shows that deleting an operation updates the list, the time estimate and the change,
 * and emits the remaining operations as one event.
 */
package com.valnorex.maght.stepoperations;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.stepoperations.change.NavigatedToOperation;
import com.valnorex.maght.stepoperations.change.OperationDeleted;
import com.valnorex.maght.stepoperations.events.OperationsUpdated;
import com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged;
import com.valnorex.maght.stepoperations.scrolling.MixOperationChangeMapper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.junit.jupiter.api.Test;

class StepOperationsViewModelTest {

    /**
     * A one-minute wait and a 30-second wait, so the estimates below start from 60 and 30 seconds.
     */
    private final Operation first = WaitOperation.builder().minutes(1).enable(true).build();
    private final Operation second = WaitOperation.builder().seconds(30).enable(true).build();

    // Wait operations need neither process constants nor the speed mapper to be timed.
    private final StepOperationsViewModel viewModel = new StepOperationsViewModel(new AppSchedulers() {
        @Override
        public Scheduler main() {
            // Trampoline runs each scheduled task on the calling thread before the call returns,
            // which keeps the state in step with the test's calls.
            return Schedulers.trampoline();
        }
    }, new MixOperationChangeMapper(), new TimeEstimateCalculator(null, null));

    @Test
    void navigationToAnOperationThatHasNotArrivedYetIsIgnored() {
        // Fully qualified because the imported NavigatedToOperation from the change package has
        // the same simple name.
        var target = new com.valnorex.maght.stepoperations.events.external.NavigatedToOperation(second);

        viewModel.handleNavigatedToOperationEvent(target);
        // The target is not in the list yet, so the change stays null instead of pointing at some
        // index.
        assertThat(state().change()).isNull();

        viewModel.handleStepOperationsDataChange(StepOperationsDataChanged.builder().operations(List.of(first, second)).build());
        viewModel.handleNavigatedToOperationEvent(target);
        // Once the list arrives, the same event resolves to index 1, the position of second.
        assertThat(state().change()).isEqualTo(new NavigatedToOperation(1));
    }

    @Test
    void deletingAnOperationRetimesTheStepAndHandsTheRestOnForSaving() {
        // Subscribed before any change, so the observer sees every event from this point on.
        var events = viewModel.getViewEvents().test();
        viewModel.handleStepOperationsDataChange(StepOperationsDataChanged.builder().operations(List.of(first, second)).build());
        // The two waits give 60 and 30 seconds, and the estimate for this two-operation list is 2
        // more than their sum. After the deletion, the lone 30-second wait estimates at exactly
        // 30.
        assertThat(state().estimatedDuration()).isEqualTo(60 + 30 + 2);

        viewModel.deleteOperation(0);

        assertThat(state().operations()).containsExactly(second);
        assertThat(state().estimatedDuration()).isEqualTo(30);
        // The change records -1, not the deleted index 0.
        assertThat(state().change()).isEqualTo(new OperationDeleted(-1));
        // assertValue demands exactly one event: the data change emits none, and the deletion
        // emits the remaining list.
        events.assertValue(new OperationsUpdated(List.of(second)));
    }

    /**
     * Each call subscribes anew and takes the first state it receives, which the assertions treat
     * as the state after the last call.
     */
    private StepOperationsViewState state() {
        return viewModel.getViewState().blockingFirst();
    }
}
