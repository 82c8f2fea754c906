/*
 * Checks that CollectBeadsOperationViewModel, given only a changes handler and no operation,
 * starts edits from an empty CollectBeadsOperation. The handler records each changed operation, so
 * one speed update must report an operation that has only its down speed set.
 */
package com.valnorex.maght.collectbeadsoperation;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.core.schedulers.AppSchedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CollectBeadsOperationViewModelTest {

    private final List<Operation> changes = new ArrayList<>();

    @Test
    void anEditAfterTheHandlerOnlyInitializeStartsFromAnEmptyOperation() {
        // Only main() is overridden to trampoline; io() keeps the Schedulers.io() of
        // AppSchedulers.
        var viewModel = new CollectBeadsOperationViewModel(new AppSchedulers() {
            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        });
        // initialize gets just the handler; the delete and duplicate callbacks are left empty.
        viewModel.initialize(new CollectBeadsChangesHandler() {
            @Override
            public void onChange(final Operation changedOperation) {
                changes.add(changedOperation);
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void duplicateOperation() {
            }
        });

        var speed = BeadsSpeed.predefinedSpeed(PredefinedSpeed.SLOW);
        viewModel.updateDownSpeed(speed);

        // Every field except downSpeed stays at the builder's defaults.
        assertThat(changes).containsExactly(CollectBeadsOperation.builder().downSpeed(speed).build());
    }
}
