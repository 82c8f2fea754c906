/*
 * Holds the step's ordered operation types in an immutable view state that the screen renders.
 * Adding and removing first send OperationsChanged and, once that completes, publish a new state
 * with the updated list plus an OperationsChange that tells the scrolling manager where the edit
 * happened. Saving turns each type into an Operation for the step's procedure type, passes the
 * list to the screen's callback, and then sends OperationsDefined.
 */
package com.valnorex.maght.addstepoperations;

import static com.valnorex.maght.configuration.protocol.util.ListUtils.withElementsAtEnd;
import static com.valnorex.maght.configuration.protocol.util.ListUtils.withElementsDeleted;
import static java.lang.Math.max;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.addstepoperations.change.OperationsAddedChange;
import com.valnorex.maght.addstepoperations.change.OperationsRemovedChange;
import com.valnorex.maght.addstepoperations.events.OperationsChanged;
import com.valnorex.maght.addstepoperations.events.OperationsDefined;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(value = SCOPE_PROTOTYPE)
public class AddStepOperationsViewModel extends BaseViewModel<AddStepOperationsViewState> {

  private final StepTypeBasedOperationProvider stepTypeBasedOperationProvider;

  public AddStepOperationsViewModel(final AppSchedulers schedulers,
                                    final StepTypeBasedOperationProvider stepTypeBasedOperationProvider) {
    super(schedulers);
    this.stepTypeBasedOperationProvider = stepTypeBasedOperationProvider;
  }

  @Override
  protected AddStepOperationsViewState createDefaultViewState() {
    // Starts with an empty list rather than null, so the first add and save can read operations()
    // directly.
    return AddStepOperationsViewState.builder()
        .operations(Collections.emptyList())
        .build();
  }

  /**
   * Replaces only the step name and procedure type and keeps any operations already in the state.
   */
  public void initialize(final String name, final ProcedureType procedureType) {
    updateViewState(
        getCurrentViewState().toBuilder()
            .stepName(name)
            .procedureType(procedureType)
            .build()
    );
    log.info("Set step name");
  }

  public void addOperations(final List<OperationType> operations) {
    // An empty request sends no event and publishes no state, so the screen keeps its current
    // selection.
    if (operations.isEmpty()) {
      return;
    }

    // The event action runs first and the state update runs on completion. The screen therefore
    // clears its selection before re-rendering.
    subscribeCompletable(
        Completable.fromAction(() -> sendViewEvent(new OperationsChanged())),
        () -> {
          var currentOperations = getCurrentViewState().operations();
          updateViewState(
              getCurrentViewState().toBuilder()
                  .operations(withElementsAtEnd(currentOperations, operations))
                  .operationsChange(new OperationsAddedChange(max(0, currentOperations.size() - 1)))
                  .build()
          );
          log.info("Added operations");
        }
    );
  }

  public void removeOperations(final List<Integer> operations) {
    if (operations.isEmpty()) {
      return;
    }

    subscribeCompletable(
        Completable.fromAction(() -> sendViewEvent(new OperationsChanged())),
        () -> {
          var currentOperations = getCurrentViewState().operations();
          updateViewState(
              getCurrentViewState().toBuilder()
                  .operations(withElementsDeleted(currentOperations, operations))
                  .operationsChange(new OperationsRemovedChange(getMinIndex(operations) - 1))
                  .build()
          );
          log.info("Removed operations");
        }
    );
  }

  private int getMinIndex(final List<Integer> operations) {
    // Sorting ascending and taking the first element gives the minimum. The 0 fallback applies
    // only to an empty list, which removeOperations returns on before this point.
    return operations.stream()
        .sorted()
        .findFirst()
        .orElse(0);
  }

  public void saveOperations(final Consumer<List<Operation>> onSave) {
    log.info("Saving protocol creation step operations");
    AddStepOperationsViewState currentViewState = getCurrentViewState();
    // Each type is converted with the procedure type stored by initialize, and list order is kept.
    List<Operation> operations = currentViewState.operations().stream()
        .map(operationType -> stepTypeBasedOperationProvider.provide(currentViewState.procedureType(), operationType))
        .toList();

    // The callback receives the operations before OperationsDefined makes the screen navigate
    // back.
    onSave.accept(operations);
    sendViewEvent(new OperationsDefined());
  }
}
