/*
 * Holds one collect-beads operation in a record view state and rebuilds it on every edit. Each
 * setter passes a builder change to updateOperation. That method copies the current operation, or
 * starts from an empty builder when none is set, publishes the new state to the screen, and then
 * reports the result to the handler. Delete and duplicate requests go straight to the handler.
 */
package com.valnorex.maght.collectbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import java.util.function.UnaryOperator;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
class CollectBeadsOperationViewModel extends BaseViewModel<CollectBeadsOperationViewState> {

    /**
     * Set by either initialize overload; callHandler skips reporting while it is null.
     */
    private CollectBeadsChangesHandler changesHandler;

    public CollectBeadsOperationViewModel(final AppSchedulers schedulers) {
        super(schedulers);
    }

    /**
     * Sets only the handler. The operation in the view state stays null until a setter starts it
     * from an empty operation.
     */
    public void initialize(final CollectBeadsChangesHandler changesHandler) {
        this.changesHandler = changesHandler;
    }

    public void initialize(final CollectBeadsChangesHandler changesHandler, final CollectBeadsOperation collectBeadsOperation) {
        // Publishing the supplied operation goes only through updateViewState, so the handler is
        // not told about the initial value.
        initializeOperation(collectBeadsOperation);
        this.changesHandler = changesHandler;
    }

    private void initializeOperation(final CollectBeadsOperation operation) {
        updateViewState(getCurrentViewState().toBuilder()
            .operation(operation)
            .build());
    }

    @Override
    protected CollectBeadsOperationViewState createDefaultViewState() {
        return CollectBeadsOperationViewState.builder().build();
    }

    public void updateDownSpeed(final BeadsSpeed speed) {
        updateOperation(builder -> builder.downSpeed(speed));
    }

    public void updatePosition(final CollectBeadsBottomPosition position) {
        updateOperation(builder -> builder.position(position));
    }

    public void updateBottomTime(final Integer time) {
        updateOperation(builder -> builder.bottomTime(time));
    }

    public void updateUpSpeed(final BeadsSpeed speed) {
        updateOperation(builder -> builder.upSpeed(speed));
    }

    public void updateLoopCounter(final Integer loopCounter) {
        updateOperation(builder -> builder.loopCounter(loopCounter));
    }

    public void updateEnable(final boolean value) {
        updateOperation(builder -> builder.enable(value));
    }

    private void updateOperation(final UnaryOperator<CollectBeadsOperation.Builder> updateFunction) {
        final CollectBeadsOperation currentOperation = getCurrentOperation();
        // With no current operation the change applies to a fresh builder; for example a first
        // updateLoopCounter(3) yields an operation built from an empty builder with just the loop
        // counter applied.
        final CollectBeadsOperation updatedOperation =
            updateFunction.apply(currentOperation == null ? CollectBeadsOperation.builder() : currentOperation.toBuilder())
                .build();
        updateViewState(getCurrentViewState().toBuilder()
            .operation(updatedOperation)
            .build());
        // The handler is called after the view state is updated, so it receives the same operation
        // the screen now renders.
        callHandler(updatedOperation);
    }

    private CollectBeadsOperation getCurrentOperation() {
        return getCurrentViewState().operation();
    }

    private void callHandler(final CollectBeadsOperation operation) {
        if (changesHandler != null) {
            changesHandler.onChange(operation);
        }
    }

    /**
     * Unlike callHandler, these two methods call the handler with no null check, so an initialize
     * overload must run first.
     */
    public void deleteOperation() {
        changesHandler.onDelete();
    }

    public void duplicateOperation() {
        changesHandler.duplicateOperation();
    }
}
