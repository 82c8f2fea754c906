/*
 * Shows the protocol steps screen as a single content node that is rebuilt from every view state
 * the view model emits. Each new state restarts the three index counters, gives the scrolling
 * manager the change data, rebuilds the content and then restores the scroll position. External
 * reorder events and stage resizes are forwarded to the view model, and a prep-cover deletion view
 * event opens a confirmation dialog. getRootView must have run before the first state arrives,
 * because it captures the box that updateContent fills.
 */
package com.valnorex.maght.protocolsteps;

import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.protocolsteps.events.PrepCoverDeletion;
import com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled;
import com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed;
import com.valnorex.maght.protocolsteps.scrolling.ProtocolChangeData;
import com.valnorex.maght.protocolsteps.scrolling.ProtocolStepsScrollingManager;
import com.valnorex.maght.protocolsteps.scrolling.ScrollingTargetIndexCounter;
import com.valnorex.maght.protocolsteps.view.DeletePrepCoverDialog;
import com.valnorex.maght.protocolsteps.view.ScreenContentView;
import com.valnorex.maght.protocolsteps.view.ScreenData;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.property.UniqueValueListener;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;

import io.reactivex.rxjava3.annotations.NonNull;

import jakarta.annotation.PostConstruct;

import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every injection its own screen, with its own counters and view model.
 */
@Slf4j
@Component
@Scope(value = SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class ProtocolStepsScreen extends BaseScreen<ProtocolStepsViewState> implements
    StageResizeCompletedListener {

  @Getter(AccessLevel.PROTECTED)
  private final ProtocolStepsViewModel viewModel;
  private final ProtocolStepsScrollingManager scrollingManager;
  private final ProtocolStepNavigator navigator;
  private final AutomationIdentifiersIndexCounter automationIndexCounter = new AutomationIdentifiersIndexCounter();
  private final ScrollingTargetIndexCounter scrollingTargetIndexCounter = new ScrollingTargetIndexCounter();
  private final NumbersVisibleByUserIndexCounter visibleNumbersIndexCounter = new NumbersVisibleByUserIndexCounter();
  private final ScreenContentView screenContentView;
  private final DeletePrepCoverDialog deletePrepCoverDialog;
  private final NodeInitializationManager nodeInitializationManager;
  private final NodeRegistryFactory nodeRegistryFactory;
  private final StageObserver protocolStepsStageObserver;

  /**
   * handleViewState calls this on every state without a null check, so
   * withReorderingStatusListener is expected to be called before the screen is attached.
   */
  private Consumer<ReorderingStatus> onReorderingStatusChange;
  private ScreenData screenData;
  private QVBox contentBox;

  /**
   * Wraps the caller's listener in a UniqueValueListener and returns this screen, so the call can
   * be chained after the screen is obtained.
   */
  public ProtocolStepsScreen withReorderingStatusListener(final Consumer<ReorderingStatus> listener) {
    onReorderingStatusChange = new UniqueValueListener<>(listener);
    return this;
  }

  /**
   * Runs after Spring has injected the final fields. ScreenData holds these same counter
   * instances, so the resets in handleViewState affect the objects that the content view reads
   * while it builds.
   */
  @PostConstruct
  private void buildScreenData() {
    ProtocolStepsActionHandlerImpl actionHandler = new ProtocolStepsActionHandlerImpl(viewModel, navigator);
    NodeRegistry nodeRegistry = nodeRegistryFactory.build(scrollingManager, nodeInitializationManager, scrollingTargetIndexCounter);
    screenData = new ScreenData(actionHandler, nodeRegistry,visibleNumbersIndexCounter, automationIndexCounter, nodeInitializationManager);
  }

  @Override
  public void onAttached() {
    super.onAttached();
    subscribeViewState(viewModel.getViewState(), this::handleViewState);
    // Registered on attach and removed on detach, so a detached screen no longer refreshes its
    // view model when the stage is resized.
    protocolStepsStageObserver.addStageResizeCompletedListener(this);
  }

  @Override
  public void onDetached() {
    protocolStepsStageObserver.removeStageResizeCompletedListener(this);
    super.onDetached();
  }

  @Override
  public Parent getRootView() {
    return vbox()
        .verticalGrow(Priority.ALWAYS)
        .extract(vbox -> this.contentBox = vbox)
        .id("ProtocolStepsScreen")
        .stylesheet(ProtocolStepsScreen.class, "/protocol-steps-styles.css");
  }

  /**
   * Confirm saves through the active reordering strategy, and cancel reloads the stored context.
   * Any other external event is ignored.
   */
  @Override
  public void handleExternalEvent(@NonNull final ExternalEvent externalEvent) {
    if (externalEvent instanceof ReorderingConfirmed) {
      log.info("Reordering confirmed event received");
      viewModel.saveReorderedPositions();
    } else if (externalEvent instanceof ReorderingCanceled) {
      log.info("Reordering canceled event received");
      viewModel.cancelReordering();
    }
  }

  @Override
  protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
    if(viewEvent instanceof PrepCoverDeletion prepCoverDeletion){
      deletePrepCoverDialog.show(screenData, prepCoverDeletion.block());
    }
  }

  /**
   * The order of the steps matters: the scrolling manager receives the change before the new nodes
   * exist, and updatePosition and onPostLayout run only after the content box holds them.
   */
  private void handleViewState(final ProtocolStepsViewState viewState) {
    //index counters are reset before the content is rebuilt
    automationIndexCounter.reset();
    scrollingTargetIndexCounter.reset();
    visibleNumbersIndexCounter.reset();
    // The local change and the protocol change come from the same state; the view model sets one
    // of them and clears the other.
    ProtocolChangeData changeData = new ProtocolChangeData(viewState.localChange(), viewState.protocolChange(), viewState.blocks());
    scrollingManager.handleChange(changeData);
    updateContent(viewState);
    scrollingManager.updatePosition();
    nodeInitializationManager.onPostLayout();
    // The reordering status is reported only after the content has been rebuilt.
    onReorderingStatusChange.accept(viewState.reorderingStatus());
  }

  private void updateContent(final ProtocolStepsViewState viewState) {
    ObservableList<Node> contentChildren = contentBox.getChildren();
    Node contentView = screenContentView.build(screenData, viewState);
    // setAll replaces the previous content node, so the box always holds exactly one child.
    contentChildren.setAll(contentView);
  }

  @Override
  public void onResizeCompleted() {
    viewModel.refresh();
  }
}
