/*
 * Spring-managed JavaFX screen for adding a step or editing an existing one. Callers set it up
 * through the chained with... methods, which mostly forward to the view model. After injection,
 * buildScreenData creates the action handler and nav-container handler that getRootView passes to
 * the header, information, automated, dispense and pause views. When the screen is attached, it
 * subscribes to view state and pushes each state into those views. It also registers for
 * stage-resize callbacks and reacts to view events with back navigation or success snackbars.
 */
package com.valnorex.maght.addnewstep;

import static com.valnorex.maght.uicomponents.QCard.fullResizableCard;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static javafx.scene.layout.Priority.ALWAYS;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.addnewstep.actionhandlers.AddNewStepActionHandler;
import com.valnorex.maght.addnewstep.events.StepNameUpdated;
import com.valnorex.maght.addnewstep.events.StepSaved;
import com.valnorex.maght.addnewstep.events.TemperatureDefined;
import com.valnorex.maght.addnewstep.events.external.NavigatedToOperation;
import com.valnorex.maght.addnewstep.view.AutomatedStepView;
import com.valnorex.maght.addnewstep.view.DispenseStepView;
import com.valnorex.maght.addnewstep.view.HeaderView;
import com.valnorex.maght.addnewstep.view.PauseStepView;
import com.valnorex.maght.addnewstep.view.StepInformationView;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;

import io.reactivex.rxjava3.annotations.NonNull;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Objects;

import javafx.scene.Parent;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives a new screen per lookup, so the navigation target set by one caller is not
 * seen by another.
 */
@Component
@Scope(SCOPE_PROTOTYPE)
@Slf4j
@RequiredArgsConstructor
public class AddNewStepScreen extends BaseScreen<AddNewStepViewState>
      implements StageResizeCompletedListener {

    private final AddNewStepViewModel viewModel;
    private final CoreNavigator navigator;
    private final ChildScreenNavController wellContentsNavController;
    private final StepWellContentsNavigator wellContentsNavigator;
    private final ChildScreenNavController stepOperationsNavController;
    private final StepsOperationsNavigator stepOperationsNavigator;
    private final AutomatedStepView automatedStepView;
    private final DispenseStepView dispenseStepView;
    private final StepInformationView stepInformationView;
    private final PauseStepView pauseStepView;
    private final HeaderView headerView;
    private final StageObserver addNewStepStageObserver;

    /**
     * Both handlers are created in buildScreenData rather than the constructor because they need
     * the injected fields.
     */
    private AddNewStepActionHandler actionHandler;
    private NavContainerHandler navContainerHandler;
    /**
     * Set only by the three-argument withEditingElement and never cleared; it stays null for every
     * other setup path.
     */
    private Operation navigationTargetOperation;

    /**
     * Returns this so the configuration calls can be chained before the screen is shown.
     */
    public AddNewStepScreen withinBlock(ProtocolCreationBlock enclosingBlock) {
        this.viewModel.setEnclosingBlock(enclosingBlock);
        return this;
    }

    public AddNewStepScreen withTargetElement(ProtocolCreationElement targetElement) {
        this.viewModel.setTargetElement(targetElement);
        return this;
    }

    public AddNewStepScreen withEditingElement(ProtocolCreationStep step, ProtocolCreationElement targetElement) {
        viewModel.setEditingStep(step, targetElement);
        return this;
    }

    /**
     * The operation is only stored here and is sent on attach, so it must be set before onAttached
     * runs to have any effect.
     */
    public AddNewStepScreen withEditingElement(ProtocolCreationStep step, ProtocolCreationElement targetElement, Operation navigationTargetOperation) {
        this.navigationTargetOperation = navigationTargetOperation;
        viewModel.setEditingStep(step, targetElement);
        return this;
    }

    /**
     * Runs after Spring has filled the final fields. getRootView uses actionHandler and
     * navContainerHandler, so it depends on this step having run first.
     */
    @PostConstruct
    private void buildScreenData() {
        this.actionHandler = new AddNewStepActionHandlerImpl(viewModel,
              navigator,
              stepOperationsNavController,
              stepOperationsNavigator,
              wellContentsNavController,
              wellContentsNavigator);
        this.navContainerHandler = new NavContainerHandlerImpl(stepOperationsNavController,
              stepOperationsNavigator,
              wellContentsNavController,
              wellContentsNavigator);
    }

    @Override
    protected AddNewStepViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The subscription is made before the navigation event, so view-state updates triggered by
        // it are not missed.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
        if (Objects.nonNull(navigationTargetOperation)) {
            // Tells the step-operations child which operation to show. Because the field is never
            // reset, it is sent again on every later attach.
            stepOperationsNavController.sendExternalEvent(new NavigatedToOperation(navigationTargetOperation));
        }
        // Paired with the removal in onDetached, so a detached screen stops refreshing on resize.
        addNewStepStageObserver.addStageResizeCompletedListener(this);
    }

    @Override
    public void onDetached() {
        // Unregisters before the base class detaches, which undoes the steps of onAttached in
        // reverse order.
        this.addNewStepStageObserver.removeStageResizeCompletedListener(this);
        super.onDetached();
    }

    @Override
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {

        // A saved step closes the screen. The two other handled events show a success snackbar,
        // and any other event is ignored.
        if (viewEvent instanceof StepSaved) {
            this.navigator.navigateBack();
        } else if (viewEvent instanceof StepNameUpdated) {
            Snackbar.snackbarSuccess(getString(AddNewStepStringId.STEP_NAME_UPDATED_MSG)).show();
        } else if (viewEvent instanceof TemperatureDefined) {
            Snackbar.snackbarSuccess(getString(AddNewStepStringId.TEMPERATURE_DEFINED_MSG)).show();
        }
    }

    @Override
    protected List<ChildScreenNavController> getChildScreenControllers() {
        // Both child controllers are handed to the base screen so it can manage the two embedded
        // child screens.
        return List.of(wellContentsNavController, stepOperationsNavController);
    }

    public Parent getRootView() {
        // The five views are built in this order inside one resizable card, and the inner column
        // takes all spare vertical space.
        return hbox(
              fullResizableCard(
                    headerView.build(actionHandler),
                    vbox(
                          stepInformationView.build(actionHandler),
                          automatedStepView.build(actionHandler, navContainerHandler),
                          dispenseStepView.build(actionHandler, navContainerHandler),
                          pauseStepView.build(actionHandler)
                    ).verticalGrow(ALWAYS).id("Content")
              ).id("Body")
        ).verticalGrow(ALWAYS).id("AddNewStepScreen")
              .stylesheet(AddNewStepScreen.class, "/add-new-step-styles.css");
    }

    /**
     * The header and step information are refreshed on every state. The three step-type views are
     * refreshed only when isViewChange is true, so other states leave them as they were.
     */
    private void handleViewState(AddNewStepViewState viewState) {
        headerView.updateState(viewState);
        stepInformationView.updateState(viewState);
        if (viewState.isViewChange()) {
            automatedStepView.updateState(viewState);
            dispenseStepView.updateState(viewState);
            pauseStepView.updateState(viewState);
        }
    }

    @Override
    public void onResizeCompleted() {
        // A finished stage resize makes the view model refresh, which in turn drives
        // handleViewState through the subscription.
        viewModel.refresh();
    }
}
