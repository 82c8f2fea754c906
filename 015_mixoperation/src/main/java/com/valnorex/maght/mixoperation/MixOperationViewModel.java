/*
 * Holds the state of one mix operation being edited and turns each UI edit into a new immutable
 * operation. Every setter rebuilds the operation, or one of its suboperation lines, through
 * builders, stores it in the view state and then notifies the MixChangesHandler. The notification
 * is tagged MIX_EDITED unless a line is added or deleted. initialize must run first, because the
 * default state has no operation and any update before it would fail on a null operation. Deleting
 * or duplicating the whole operation is passed straight to the handler.
 */
package com.valnorex.maght.mixoperation;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import java.util.List;
import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own view model, so every mix operation editor
 * keeps separate state and a separate handler.
 */
@Component
@Scope(SCOPE_PROTOTYPE)
class MixOperationViewModel extends BaseViewModel<MixOperationViewState> {

    /**
     * Receives change, delete and duplicate calls. It is null until initialize runs; edits made
     * before then are stored but not reported.
     */
    private MixChangesHandler changesHandler;

    public MixOperationViewModel(final AppSchedulers schedulers) {
        super(schedulers);
    }

    @Override
    protected MixOperationViewState createDefaultViewState() {
        // Both fields start null; initialize supplies the operation and the plate data.
        return MixOperationViewState.builder().build();
    }

    /**
     * Replaces the operation and plate data in the state without going through updateOperation, so
     * loading an operation is never reported to the handler as an edit.
     */
    public void initialize(final MixChangesHandler changesHandler,final MixOperation mixOperation, final PlateData plateData) {
        updateViewState(getCurrentViewState().toBuilder()
            .operation(mixOperation)
            .plateData(plateData)
            .build());
        this.changesHandler = changesHandler;
    }

    public void updateMagnetsIn(final boolean magnetsIn) {
        updateOperation(getCurrentOperation().toBuilder().magnetsIn(magnetsIn).build());
    }

    public void updateLoopCounter(final Integer loopCounter) {
        updateOperation(getCurrentOperation().toBuilder().loopCounter(loopCounter).build());
    }

    /**
     * index selects a line in the operation's suboperation list; an index outside that list throws
     * from List.get.
     */
    public void updateDurationSeconds(final int index, final int seconds) {
        updateSuboperation(index, builder -> builder.seconds(seconds));
    }

    public void updateDurationMinutes(final int index, final int minutes) {
        updateSuboperation(index, builder -> builder.minutes(minutes));
    }

    public void updateFrequency(final int index, final Frequency frequency) {
        updateSuboperation(index, builder -> builder.frequency(frequency));
    }

    public void updatePosition(final int index, final PrepCoverPosition position) {
        updateSuboperation(index, builder -> builder.position(position));
    }

    public void updateMagnetPosition(final int index, final WaitMagnetPosition position) {
        updateSuboperation(index, builder -> builder.magnetPosition(position));
    }

    /**
     * Top and bottom edits go through the custom-position path, so afterwards the line's position
     * is stored as a custom one.
     */
    public void updatePositionTop(final int index, final int top) {
        updateSuboperationPosition(index, builder -> builder.top(top));
    }

    public void updatePositionBottom(final int index, final int bottom) {
        updateSuboperationPosition(index, builder -> builder.bottom(bottom));
    }

    /**
     * Reads the line's current position as a custom Position and applies the edit to a copy
     * through its builder. It then writes the result back wrapped by
     * PrepCoverPosition.customPosition, so the other bound keeps its value.
     */
    private void updateSuboperationPosition(final int index, final UnaryOperator<Position.Builder> updateFunction) {
        final MixSuboperation suboperation = getSuboperation(index);
        final Position position = suboperation.position().asCustom();
        final Position updatedPosition = updateFunction.apply(position.toBuilder()).build();

        updateSuboperation(index, builder -> builder.position(PrepCoverPosition.customPosition(updatedPosition)));
    }

    /**
     * Shared path for per-line edits. It copies the line with toBuilder and applies the one-field
     * change. It then swaps the old line for the new one in a new list and reports MIX_EDITED
     * through updateOperation.
     */
    private void updateSuboperation(final int index, final UnaryOperator<MixSuboperation.Builder> updateFunction) {
        MixOperation operation = getCurrentOperation();
        MixSuboperation suboperation = getSuboperation(index);
        MixSuboperation updatedSuboperation = updateFunction.apply(suboperation.toBuilder()).build();
        List<MixSuboperation> suboperations = ListUtils.withReplacedElement(operation.suboperations(), suboperation, updatedSuboperation);
        updateOperation(operation.toBuilder().suboperations(suboperations).build());
    }

    public void updateEnable(final boolean value) {
        updateOperation(getCurrentOperation().toBuilder().enable(value).build());
    }

    /**
     * Appends a default line (0 minutes 0 seconds, HIGH frequency, FULL position, IN_LIQUID magnet
     * position) and reports LINE_ADDED.
     */
    public void addSuboperation() {
        MixOperation operation = getCurrentOperation();
        List<MixSuboperation> suboperations = ListUtils.withElementAtEnd(operation.suboperations(), defaultSuboperation());

        updateOperation(operation.toBuilder().suboperations(suboperations).build(), MixOperationChange.LINE_ADDED);
    }

    /**
     * When only one line would remain, two updates happen: the loop counter reset is stored and
     * reported as MIX_EDITED first, then the shorter list is reported as LINE_DELETED.
     */
    public void deleteSuboperation(final int index) {
        List<MixSuboperation> suboperations = getCurrentOperation().suboperations();
        MixSuboperation suboperation = suboperations.get(index);
        List<MixSuboperation> updatedSuboperations = ListUtils.withElementDeleted(suboperations, suboperation);
        // With a single line left, the loop counter falls back to its minimum
        if (updatedSuboperations.size() == MixOperationConstants.MIN_LOOP_RANGE) {
            updateLoopCounter(MixOperationConstants.MIN_LOOP_RANGE);
        }

        // The operation is read again here so the loop counter reset above is kept; building on
        // the earlier snapshot would drop it. Example: with two lines and loop counter 5, deleting
        // index 0 leaves one line and loop counter 1.
        updateOperation(getCurrentOperation().toBuilder().suboperations(updatedSuboperations).build(), MixOperationChange.LINE_DELETED);
    }

    /**
     * Unlike edits, this call and duplicateOperation do not check for a null handler, so they need
     * initialize to have run.
     */
    public void deleteOperation() {
        changesHandler.onDelete();
    }


    public void duplicateOperation() {
        changesHandler.duplicateOperation();
    }


    private MixSuboperation defaultSuboperation() {
        return MixSuboperation.builder()
                .minutes(MixOperationConstants.MIN_MINUTES_RANGE)
                .seconds(MixOperationConstants.MIN_SECONDS_RANGE)
                .frequency(Frequency.predefinedFrequency(PredefinedMixingFrequency.HIGH))
                .position(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL))
                .magnetPosition(WaitMagnetPosition.predefinedPosition(PredefinedWaitPrepCoverTipPosition.IN_LIQUID))
            .build();
    }

    private MixSuboperation getSuboperation(final int index) {
        return getCurrentOperation().suboperations().get(index);
    }

    private MixOperation getCurrentOperation() {
        return getCurrentViewState().operation();
    }

    private void updateOperation(final MixOperation operation) {
        updateOperation(operation, MixOperationChange.MIX_EDITED);
    }

    /**
     * The view state already holds the new operation when the handler is called.
     */
    private void updateOperation(final MixOperation operation, MixOperationChange change) {
        updateViewState(getCurrentViewState().toBuilder().operation(operation).build());

        callHandler(operation, change);
    }

    private void callHandler(MixOperation operation, MixOperationChange change) {
        if (changesHandler != null) {
            changesHandler.onChange(operation, change);
        }
    }
}
