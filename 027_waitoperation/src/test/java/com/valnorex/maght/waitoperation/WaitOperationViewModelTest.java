/*
 * Checks that WaitOperationViewModel rebuilds the whole wait operation on each duration edit and
 * passes it to its WaitChangesHandler. The handler records every operation it gets through
 * onChange, and its other callbacks do nothing. With the main scheduler on the calling thread, the
 * view state can be read right after the edits.
 */
package com.valnorex.maght.waitoperation;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.core.schedulers.AppSchedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class WaitOperationViewModelTest {

    private final List<Operation> changes = new ArrayList<>();

    /**
     * Records each operation handed to onChange in arrival order, so the test can count edits and
     * read the latest one.
     */
    private final WaitChangesHandler handler = new WaitChangesHandler() {
        @Override
        public void duplicateOperation() {
        }

        @Override
        public void onChange(final Operation operation) {
            changes.add(operation);
        }

        @Override
        public void onDelete() {
        }
    };

    @Test
    void durationEditsReachTheHandlerWithTheRestOfTheOperationKept() {
        var viewModel = new WaitOperationViewModel(new AppSchedulers() {
            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        });
        var position = WaitMagnetPosition.predefinedPosition(PredefinedWaitPrepCoverTipPosition.IN_LIQUID);
        // The starting operation is 1 minute 5 seconds, in liquid, with magnets in and enabled.
        viewModel.initialize(handler, WaitOperation.builder().minutes(1).seconds(5).position(position).magnetsIn(true).enable(true).build());

        viewModel.updateDurationMinutes(12);
        viewModel.updateDurationSeconds(30);

        // Each edit produces its own change, so the two edits give two entries.
        assertThat(changes).hasSize(2);
        // The second entry holds both edits, 12 minutes and 30 seconds, and keeps the position,
        // magnets-in and enable values of the starting operation.
        assertThat(changes.get(1)).isEqualTo(new WaitOperation(12, 30, position, true, true));
        // The view state shows the same operation the handler last received.
        assertThat(viewModel.getViewState().blockingFirst().operation()).isEqualTo(changes.get(1));
    }
}
