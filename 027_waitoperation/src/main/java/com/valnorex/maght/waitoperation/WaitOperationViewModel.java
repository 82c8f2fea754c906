/*
 * Holds the edited WaitOperation in its view state and turns each screen action into either a new
 * state or a handler call. Every field update rebuilds the operation through its builder,
 * publishes the new state, and then forwards the result to the handler's onChange. initialize must
 * run before any update, because updates read the current operation and the default state has
 * none.
 */
package com.valnorex.maght.waitoperation;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(SCOPE_PROTOTYPE)
class WaitOperationViewModel extends BaseViewModel<WaitOperationViewState> {

  private WaitChangesHandler changesHandler;

  public WaitOperationViewModel(final AppSchedulers schedulers) {
    super(schedulers);
  }

  @Override
  protected WaitOperationViewState createDefaultViewState() {
    return WaitOperationViewState.builder().build();
  }

  public void initialize(final WaitChangesHandler changesHandler, final WaitOperation waitOperation) {
    // The state is seeded before the handler is stored, so seeding never triggers onChange.
    initializeOperation(waitOperation);
    this.changesHandler = changesHandler;
  }

  private void initializeOperation(final WaitOperation operation) {
    updateViewState(getCurrentViewState().toBuilder().operation(operation).build());
  }

  public void updateMagnetsIn(final boolean magnetsIn) {
    updateOperation(operation -> operation.magnetsIn(magnetsIn));
  }

  public void updateDurationSeconds(final int seconds) {
    updateOperation(operation -> operation.seconds(seconds));
  }

  public void updateDurationMinutes(final int minutes) {
    updateOperation(operation -> operation.minutes(minutes));
  }

  public void updatePosition(final WaitMagnetPosition position) {
    updateOperation(operation -> operation.position(position));
  }

  /**
   * Delete and duplicate bypass the view state and are only forwarded to the handler.
   */
  public void deleteOperation() {
    changesHandler.onDelete();
  }

  public void duplicateOperation() {
    changesHandler.duplicateOperation();
  }

  public void updateEnable(final boolean value) {
    updateOperation(operation -> operation.enable(value));
  }

  private WaitOperation getCurrentOperation() {
    return getCurrentViewState().operation();
  }

  /**
   * Copies the current operation into a builder, applies the one-field change and builds a new
   * operation. The state is published first, then the handler is notified, so the owner always
   * receives the operation the screen shows.
   */
  private void updateOperation(final UnaryOperator<WaitOperation.Builder> updateFunction) {
    var updatedOperation = updateFunction.apply(getCurrentOperation().toBuilder()).build();
    updateViewState(getCurrentViewState().toBuilder().operation(updatedOperation).build());
    callHandler(updatedOperation);
  }

  private void callHandler(final WaitOperation operation) {
    // Without a handler the update still reaches the view state but is not reported.
    if (changesHandler != null) {
      changesHandler.onChange(operation);
    }
  }
}
