/*
 * Holds the state of the protocol steps screen and turns user actions into calls on the protocol
 * creation context manager. onAttached zips three streams, the creation context, its change
 * metadata and its errors, into state updates. Each such update clears any local reordering.
 * Reordering itself stays in the view state only: a strategy picked for an element or step moves
 * blocks locally until the user saves through the strategy or cancels, which reloads the stored
 * context. Most edit actions call the context manager without touching the state and wait for its
 * next emission to show the result.
 */
package com.valnorex.maght.protocolsteps;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.ContextErrorProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolChangeMetadata;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.protocolsteps.ReorderingStrategy.ReorderingResult;
import com.valnorex.maght.protocolsteps.change.ReorderedElementSelected;
import com.valnorex.maght.protocolsteps.change.ReorderedStepSelected;
import com.valnorex.maght.protocolsteps.events.PrepCoverDeletion;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Prototype scope gives each screen instance its own view model and state.
 */
@Component
@Scope(value = SCOPE_PROTOTYPE)
class ProtocolStepsViewModel extends BaseViewModel<ProtocolStepsViewState> {

  private final ReorderingStrategyFactory reorderingStrategyFactory;
  private final ProtocolCreationContextManager protocolCreationContextManager;
  private final LabwareDescription labwareDescription;
  private final ContextErrorProvider contextErrorProvider;

  public ProtocolStepsViewModel(final AppSchedulers schedulers,
      final ProtocolCreationContextManager protocolCreationContextManager,
      final ReorderingStrategyFactory reorderingStrategyFactory,
      final LabwareDescription labwareDescription, final ContextErrorProvider contextErrorProvider) {
    super(schedulers);
    this.protocolCreationContextManager = protocolCreationContextManager;
    this.reorderingStrategyFactory = reorderingStrategyFactory;
    this.labwareDescription = labwareDescription;
    this.contextErrorProvider = contextErrorProvider;
  }

  @Override
  public void onAttached() {
    super.onAttached();
    // zip emits only when all three streams have produced a new item and pairs them in order. If
    // one stream emits twice while another emits once, the second item waits for the other streams
    // to catch up.
    Observable<ContextMetadataTuple> zippedObservable = Observable.zip(protocolCreationContextManager.observeProtocolCreationContext(),
        protocolCreationContextManager.observeProtocolChangeMetadata(),
        contextErrorProvider.observeProtocolContextErrors(),
        ContextMetadataTuple::new);

    // The labware types are set once, before the subscription, so they are in the state that the
    // first context emission builds on.
    updateViewState(getCurrentViewState()
        .toBuilder()
        .plateLabwareTypes(labwareDescription.getPlateLabwareTypes())
        .prepCoverLabwareTypes(labwareDescription.getPrepCoverLabwareTypes())
        .build());

    subscribeObservable(zippedObservable, contextTuple -> {
      ProtocolCreationContext context = contextTuple.context();
      ProtocolChangeMetadata metadata = contextTuple.metadata();
      List<ContextError> contextError = contextTuple.contextErrors();
      updateViewState(getCurrentViewState()
          .toBuilder()
          .blocks(context.blocks())
          .plateToCool(context.plateToCool())
          .protocolChange(metadata.change())
          .contextErrors(contextError)
          .reorderingStrategy(null)
          .localChange(null)
          .build());
    });
  }

  @Override
  protected ProtocolStepsViewState createDefaultViewState() {
    return ProtocolStepsViewState.builder().plateLabwareTypes(Collections.emptyList())
        .prepCoverLabwareTypes(Collections.emptyList()).blocks(Collections.emptyList()).build();
  }

  /**
   * Does not update the state itself. The strategy writes the locally reordered blocks to the
   * manager, and the context emission that follows clears the strategy and the local change.
   */
  public void saveReorderedPositions() {
    ProtocolStepsViewState viewState = getCurrentViewState();
    List<ProtocolCreationBlock> blocks = viewState.blocks();
    ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
    reorderingStrategy.saveReorderedPositions(protocolCreationContextManager, blocks);
  }

  /**
   * The second argument records whether an element was already being reordered before this
   * selection, and clearing protocolChange leaves the local change as the only one the screen
   * sees.
   */
  public void setReorderedElement(final ProtocolCreationElement element) {
    ProtocolStepsViewState viewState = getCurrentViewState();
    updateViewState(viewState.toBuilder()
        .reorderingStrategy(reorderingStrategyFactory.provide(element))
        .localChange(new ReorderedElementSelected(element, viewState.isReorderingElement()))
        .protocolChange(null)
        .build());
  }

  /**
   * Unlike element reordering, the step strategy receives the current blocks, which it gets
   * together with the step.
   */
  public void setReorderedStep(final ProtocolCreationStep step) {
    ProtocolStepsViewState viewState = getCurrentViewState();
    updateViewState(viewState.toBuilder()
        .reorderingStrategy(reorderingStrategyFactory.provide(step, viewState.blocks()))
        .localChange(new ReorderedStepSelected(step, viewState.isReorderingStep()))
        .protocolChange(null)
        .build());
  }

  public void moveUp() {
    moveAccordingToStrategy(ReorderingStrategy::moveUp);
  }

  public void moveDown() {
    moveAccordingToStrategy(ReorderingStrategy::moveDown);
  }

  /**
   * Applies moveUp or moveDown of the current strategy to the current blocks. For example, moveUp
   * becomes strategy.moveUp(blocks). The moved blocks and the change replace the state's blocks
   * and localChange, and nothing reaches the manager until saveReorderedPositions.
   */
  private void moveAccordingToStrategy(
      final BiFunction<ReorderingStrategy, List<ProtocolCreationBlock>, ReorderingResult> stepMovingFunction) {
    ProtocolStepsViewState viewState = getCurrentViewState();
    ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
    ReorderingResult reorderingResult = stepMovingFunction.apply(reorderingStrategy,
        viewState.blocks());
    updateViewState(viewState.toBuilder()
        .blocks(reorderingResult.blocks())
        .localChange(reorderingResult.change())
        .protocolChange(null)
        .build());
  }

  public void deleteElement(final ProtocolCreationElement element) {
    protocolCreationContextManager.deleteElement(element);
  }

  public void deleteStep(final ProtocolCreationElement element, final ProtocolCreationStep step) {
    protocolCreationContextManager.deleteStep(element, step);
  }

  public void enableStep(final ProtocolCreationElement element, final ProtocolCreationStep step) {
    // editStep receives the changed copy first and the original step second, so the manager can
    // find the step it replaces.
    protocolCreationContextManager.editStep(step.toBuilder().isEnabled(true).build(), step, element);
  }

  public void disableStep(final ProtocolCreationElement element, final ProtocolCreationStep step) {
    protocolCreationContextManager.editStep(step.toBuilder().isEnabled(false).build(), step, element);
  }

  public void copyStep(final ProtocolCreationStep step, final ProtocolCreationBlock block, ProtocolCreationElement element) {
    // toBuilder().build() creates a new step instance with the same field values. The manager then
    // adds it to the given block and element as a separate step.
    ProtocolCreationStep copyOfStep = step.toBuilder().build();
    protocolCreationContextManager.addStep(copyOfStep, block, element);
  }

  public void cancelReordering() {
    // firstOrError takes only the current context, so the reordered blocks are replaced with the
    // stored ones. The change the strategy gives on cancel tells the screen how to update.
    subscribeSingle(protocolCreationContextManager.observeProtocolCreationContext().firstOrError(), context -> {
      ProtocolStepsViewState viewState = getCurrentViewState();
      ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
      updateViewState(viewState.toBuilder()
          .blocks(context.blocks())
          .reorderingStrategy(null)
          .localChange(reorderingStrategy.provideChangeOnCancel())
          .build());
    });
  }

  public void duplicatePlate(final ProtocolCreationElement element) {
    protocolCreationContextManager.duplicatePlate(element);
  }

  public void deletePrepCover(ProtocolCreationBlock block) {
    protocolCreationContextManager.deletePrepCover(block);
  }

  /**
   * A block without elements, whether null or empty, loses its prep cover at once. Otherwise a
   * PrepCoverDeletion event is sent, and ProtocolStepsScreen answers it by showing the delete
   * dialog.
   */
  public void onPrepCoverDeletion(ProtocolCreationBlock block){
    if(CollectionUtils.isEmpty(block.elements())){
      deletePrepCover(block);
    } else {
      sendViewEvent(new PrepCoverDeletion(block));
    }
  }

  /**
   * Pairs one item from each zipped stream, in the order of the zip arguments.
   */
  private record ContextMetadataTuple(ProtocolCreationContext context, ProtocolChangeMetadata metadata,
                                      List<ContextError> contextErrors) {
  }
}
