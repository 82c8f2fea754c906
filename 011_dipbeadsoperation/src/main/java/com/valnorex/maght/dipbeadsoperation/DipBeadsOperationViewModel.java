/*
 * Holds one dip-beads operation as view state and turns each edit into a new immutable copy. Speed
 * and enable updates rebuild the operation from the current one, publish it as the new state and
 * then pass it to the handler's onChange. Delete and duplicate are forwarded to the handler
 * unchanged. initialize must run first: updates need a current operation, and delete and duplicate
 * need a handler.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
class DipBeadsOperationViewModel extends BaseViewModel<DipBeadsOperationViewState> {

    /**
     * Null until initialize runs. callHandler checks for null, but deleteOperation and
     * duplicateOperation do not, so calling them earlier throws a NullPointerException.
     */
    private DipBeadsChangesHandler changesHandler;

    public DipBeadsOperationViewModel(AppSchedulers schedulers) {
        super(schedulers);
    }

    @Override
    protected DipBeadsOperationViewState createDefaultViewState() {
        // The default state has a null operation until initialize supplies one.
        return DipBeadsOperationViewState.builder().build();
    }

    /**
     * Setting the initial operation only publishes state; onChange is not called for it, only for
     * later updates.
     */
    public void initialize(DipBeadsChangesHandler changesHandler, DipBeadsOperation dipBeadsOperation) {
        initializeOperation(dipBeadsOperation);
        this.changesHandler = changesHandler;
    }

    public void updateDownSpeed(BeadsSpeed speed) {
        updateOperation(
                builder -> builder.downSpeed(speed)
        );
    }

    public void updateUpSpeed(BeadsSpeed speed) {
        updateOperation(
                builder -> builder.upSpeed(speed)
        );
    }

    public void updateEnable(boolean value) {
        updateOperation(
                builder -> builder.enable(value)
        );
    }

    public void deleteOperation() {
        changesHandler.onDelete();
    }

    public void duplicateOperation() {
        changesHandler.duplicateOperation();
    }

    private void initializeOperation(DipBeadsOperation operation) {
        updateViewState(getCurrentViewState()
                .toBuilder()
                .operation(operation)
                .build());
    }

    /**
     * Copying through toBuilder keeps every field the function leaves unchanged.
     * updateUpSpeed(customSpeed(5)) keeps downSpeed and the enabled flag. The current operation
     * must be non-null, or toBuilder throws. The state is published before the handler is called,
     * so the handler receives the same operation the screen shows.
     */
    private void updateOperation(UnaryOperator<DipBeadsOperation.Builder> updateFunction) {
        final var updatedOperation = updateFunction.apply(getCurrentOperation().toBuilder()).build();
        updateViewState(getCurrentViewState()
                .toBuilder()
                .operation(updatedOperation)
                .build());

        callHandler(updatedOperation);
    }

    private void callHandler(DipBeadsOperation operation) {
        if (changesHandler != null) {
            changesHandler.onChange(operation);
        }
    }

    private DipBeadsOperation getCurrentOperation() {
        return getCurrentViewState().operation();
    }
}
