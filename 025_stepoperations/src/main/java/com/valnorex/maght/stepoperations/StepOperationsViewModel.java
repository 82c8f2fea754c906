/*
 * Keeps the step's operation list, name, plate data, procedure type and estimated duration as one
 * view state, and replaces it as a whole on every change. Each add, edit, delete or duplicate
 * builds a new list through ListUtils. It then recomputes the duration with TimeEstimateCalculator
 * and tags the state with a StepChange, which the screen passes to its scrolling manager. Edits,
 * deletes and duplicates publish the new list as an OperationsUpdated view event, while adds pass
 * it to the caller's callback. A request to jump to an operation that is not yet in the list is
 * held in pendingNavigationTarget until a data change brings it.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.stepoperations.change.MixOperationChange;
import com.valnorex.maght.stepoperations.change.OperationAdded;
import com.valnorex.maght.stepoperations.change.OperationDeleted;
import com.valnorex.maght.stepoperations.change.OperationDuplicated;
import com.valnorex.maght.stepoperations.change.OperationEdited;
import com.valnorex.maght.stepoperations.change.StepChange;
import com.valnorex.maght.stepoperations.change.UpdatedStepDetails;
import com.valnorex.maght.stepoperations.events.OperationsUpdated;
import com.valnorex.maght.stepoperations.events.external.NavigatedToOperation;
import com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged;
import com.valnorex.maght.stepoperations.scrolling.MixOperationChangeMapper;

import java.util.List;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.configuration.protocol.util.ListUtils.indexOfElement;
import static com.valnorex.maght.configuration.protocol.util.ListUtils.withElementAtIndex;
import static com.valnorex.maght.configuration.protocol.util.ListUtils.withElementDeleted;
import static com.valnorex.maght.configuration.protocol.util.ListUtils.withElementsAtEnd;
import static com.valnorex.maght.configuration.protocol.util.ListUtils.withReplacedElement;
import static java.util.Collections.emptyList;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

@Slf4j
@Component
@Scope(SCOPE_PROTOTYPE)
public class StepOperationsViewModel extends BaseViewModel<StepOperationsViewState> {

    private final MixOperationChangeMapper mixOperationChangeMapper;
    private final TimeEstimateCalculator timeEstimateCalculator;
    /**
     * The operation a NavigatedToOperation event asked for before it was in the list. A data
     * change clears it only once the new list contains it.
     */
    private Operation pendingNavigationTarget;

    public StepOperationsViewModel(
            final AppSchedulers schedulers,
            final MixOperationChangeMapper mixOperationChangeMapper,
            final TimeEstimateCalculator timeEstimateCalculator
    ) {
        super(schedulers);
        this.mixOperationChangeMapper = mixOperationChangeMapper;
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    protected StepOperationsViewState createDefaultViewState() {
        // Starts with an empty operation list, so the screen can render before any data arrives.
        return StepOperationsViewState.builder()
                .operations(emptyList())
                .build();
    }

    public void handleNavigatedToOperationEvent(final NavigatedToOperation navigatedToOperationEvent) {
        var operation = navigatedToOperationEvent.operation();
        List<Operation> operations = getCurrentViewState().operations();
        // A negative result means the operation is absent, which the check below handles.
        int index = indexOfElement(operations, operation);
        // The operations may not have arrived yet; the jump then waits for them.
        if (index < 0) {
            pendingNavigationTarget = operation;
            return;
        }
        // Written with its full name because the imported event class has the same simple name.
        // Only the change is replaced; the operations stay as they are.
        var change = new com.valnorex.maght.stepoperations.change.NavigatedToOperation(index);
        updateViewState(
                getCurrentViewState().toBuilder()
                        .change(change)
                        .build()
        );
    }

    /**
     * Replaces all step data and recalculates the duration from the new list. A jump to an
     * operation that came before the operations is made with them.
     */
    public void handleStepOperationsDataChange(final StepOperationsDataChanged stepOperationsDataChanged) {
        List<Operation> operations = stepOperationsDataChanged.operations();
        // A held target found in the new list becomes a NavigatedToOperation change at its index.
        // Otherwise the target stays held and the change is UpdatedStepDetails.
        int targetIndex = indexOfElement(operations, pendingNavigationTarget);
        pendingNavigationTarget = targetIndex < 0 ? pendingNavigationTarget : null;
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .stepName(stepOperationsDataChanged.stepName())
                        .operations(operations)
                        .plateData(stepOperationsDataChanged.plateData())
                        .procedureType(stepOperationsDataChanged.procedureType())
                        .change(targetIndex < 0 ? new UpdatedStepDetails()
                                : new com.valnorex.maght.stepoperations.change.NavigatedToOperation(targetIndex))
                        .estimatedDuration(timeEstimateCalculator.estimateDuration(operations))
                        .build()
        );
    }

    public void addOperations(final List<Operation> operations, final Consumer<List<Operation>> onSave) {
        log.info("Updating step operations");
        List<Operation> currentOperations = getCurrentViewState().operations();
        // New operations go after the existing ones. The change index is the old size, which is
        // the position of the first added operation. For example, 4 existing plus 2 added gives
        // OperationAdded(4).
        List<Operation> updatedOperations = withElementsAtEnd(currentOperations, operations);

        updateViewState(updatedOperations, new OperationAdded(currentOperations.size()));

        // Called after the state update. Added operations reach the screen's consumer through this
        // callback, not through OperationsUpdated.
        onSave.accept(updatedOperations);
    }

    public void deleteOperation(final int index) {
        log.info("Deleting step operation");
        List<Operation> operations = getCurrentViewState().operations();
        // index must be in range for the current list, or get throws. The element found there is
        // then removed through withElementDeleted.
        var operation = operations.get(index);
        List<Operation> updatedOperations = withElementDeleted(operations, operation);

        // The change carries the position just before the deleted one. For example, deleting index
        // 3 gives OperationDeleted(2), and deleting index 0 gives OperationDeleted(-1).
        updateViewState(updatedOperations, new OperationDeleted(index - 1));

        sendViewEvent(new OperationsUpdated(updatedOperations));
    }

    public void duplicateOperation(final int index) {
        log.info("Adding step operation");
        List<Operation> operations = getCurrentViewState().operations();
        var duplicatedOperation = operations.get(index).copy();
        // The copy goes right after its source. For example, duplicating index 1 of [A, B, C]
        // passes index 2, and the change names that new position.
        int indexOfDuplicate = index + 1;
        List<Operation> updatedOperations = withElementAtIndex(
                operations,
                duplicatedOperation,
                indexOfDuplicate
        );

        updateViewState(updatedOperations, new OperationDuplicated(indexOfDuplicate));

        sendViewEvent(new OperationsUpdated(updatedOperations));
    }

    public void changeOperation(final int index, final Operation newOperation) {
        changeOperation(index, newOperation, new OperationEdited());
    }

    /**
     * Mix editors supply a finer-grained change, and the mapper turns it into the StepChange for
     * this index. The plain overload above uses OperationEdited instead.
     */
    public void changeOperation(final int index, final Operation newOperation, final MixOperationChange mixOperationChange) {
        changeOperation(
                index,
                newOperation,
                mixOperationChangeMapper.toStepChange(mixOperationChange, index)
        );
    }

    /**
     * Both public overloads end here. It replaces the element now at index, updates the state, and
     * then publishes the new list.
     */
    private void changeOperation(final int index, final Operation newOperation, StepChange stepChange) {
        log.info("Updating step operation");
        List<Operation> operations = getCurrentViewState().operations();
        Operation operationToReplace = operations.get(index);
        List<Operation> changedOperations = withReplacedElement(operations, operationToReplace, newOperation);

        updateViewState(changedOperations, stepChange);

        sendViewEvent(new OperationsUpdated(changedOperations));
    }

    /**
     * Operations, duration and change are set together. Step name, plate data and procedure type
     * carry over from the current state.
     */
    private void updateViewState(final List<Operation> updatedOperations, final StepChange stepChange) {
        updateViewState(getCurrentViewState().toBuilder()
                .operations(updatedOperations)
                .estimatedDuration(timeEstimateCalculator.estimateDuration(updatedOperations))
                .change(stepChange)
                .build());
    }

}
