/*
 * Holds the release-beads operation being edited and its plate data in the view state. Every edit
 * copies the operation through its builder with one field changed, publishes the new state (which
 * the screen redraws) and passes the same operation to the changes handler. initialize must run
 * first: every update reads the current operation from the state, and the handler stays null until
 * then.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition.customPosition;

@Component
@Scope("prototype")
class ReleaseBeadsOperationViewModel extends BaseViewModel<ReleaseBeadsOperationViewState> {
    /**
     * Set by initialize. callHandler skips notification while this is null.
     */
    private ReleaseBeadsChangesHandler changesHandler;

    public ReleaseBeadsOperationViewModel(AppSchedulers schedulers) {
        super(schedulers);
    }

    @Override
    protected ReleaseBeadsOperationViewState createDefaultViewState() {
        // The default state has no operation or plate data; initialize fills both.
        return ReleaseBeadsOperationViewState.builder()
                .build();
    }

    /**
     * Stores the operation and plate data in the state and keeps the handler for later changes,
     * without calling the handler.
     */
    public void initialize(ReleaseBeadsChangesHandler changesHandler,
                           ReleaseBeadsOperation releaseBeadsOperation,
                           PlateData plateData) {
        updateViewState(getCurrentViewState().toBuilder()
                .operation(releaseBeadsOperation)
                .plateData(plateData)
                .build()
        );
        this.changesHandler = changesHandler;
    }

    public void updateMixingTime(Integer mixingTime) {
        updateOperation((op) -> op.mixingTime(mixingTime));
    }

    public void updateFrequency(ReleaseBeadsFrequency frequency) {
        updateOperation((op) -> op.frequency(frequency));
    }

    public void updatePosition(PrepCoverPosition position) {
        updateOperation((op) -> op.position(position));
    }

    public void updatePositionTop(int topPosition) {
        updateOperationPosition((pos) -> pos.top(topPosition));
    }

    public void updatePositionBottom(int bottomPosition) {
        updateOperationPosition((pos) -> pos.bottom(bottomPosition));
    }

    /**
     * Reads the current position as a custom value, changes one bound on a copy, and stores the
     * result back as a custom position. For example, with top 80 and bottom 30,
     * updatePositionTop(90) stores a custom position of 90 and 30. The screen calls this only from
     * the inline top and bottom fields, which it shows only when the position reports a custom
     * value.
     */
    private void updateOperationPosition(UnaryOperator<Position.Builder> updateFunction) {
        Position position = getCurrentOperation().position().asCustom();
        Position updatedPosition = updateFunction.apply(position.toBuilder()).build();
        updateOperation((op) -> op.position(customPosition(updatedPosition)));
    }

    public void deleteOperation() {
        changesHandler.onDelete();
    }

    public void duplicateOperation() {
        changesHandler.duplicateOperation();
    }

    public void updateEnable(boolean value) {
        updateOperation((op) -> op.enable(value));
    }

    private ReleaseBeadsOperation getCurrentOperation() {
        return getCurrentViewState().operation();
    }

    /**
     * The state is updated before the handler is called, and the handler receives the same
     * operation that was just published.
     */
    private void updateOperation(UnaryOperator<ReleaseBeadsOperation.Builder> updateFunction) {
        ReleaseBeadsOperation updatedOperation = updateFunction.apply(getCurrentOperation().toBuilder()).build();
        updateViewState(getCurrentViewState().toBuilder()
                .operation(updatedOperation)
                .build()
        );

        callHandler(updatedOperation);
    }

    private void callHandler(ReleaseBeadsOperation operation) {
        if (changesHandler != null) {
            changesHandler.onChange(operation);
        }
    }
}
