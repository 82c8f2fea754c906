/*
 * Turns user actions from the add-step views into calls on the view model, back navigation, and
 * traffic to two child screens. Field edits and operation or dispense changes go straight to the
 * view model, and closing goes back through the core navigator. The well-contents and
 * step-operations child screens are reached in two ways. A navigator opens each one with a
 * callback that receives the edited list. Fresh data is pushed into each one as an external event
 * on its nav controller. The class keeps no state beyond the six collaborators it is given.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.addnewstep.actionhandlers.AddNewStepActionHandler;
import com.valnorex.maght.addnewstep.events.external.StepOperationsDataChanged;
import com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.List;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

/**
 * Lombok builds the constructor from the six final fields in declaration order. Both nav
 * controllers have the same type, so swapping them at the call site would still compile but send
 * events to the wrong child screen.
 */
@RequiredArgsConstructor
public class AddNewStepActionHandlerImpl implements AddNewStepActionHandler {

    private final AddNewStepViewModel viewModel;
    private final CoreNavigator navigator;
    private final ChildScreenNavController stepOperationsNavController;
    private final StepsOperationsNavigator stepOperationsNavigator;
    private final ChildScreenNavController wellContentsNavController;
    private final StepWellContentsNavigator wellContentsNavigator;

    @Override
    public void onStepTypeChange(final ProcedureType newStepType) {
        viewModel.onStepTypeChange(newStepType);
    }

    @Override
    public void onStepNameChange(final String newStepName) {
        viewModel.onStepNameChange(newStepName);
    }

    @Override
    public void onSetTemperature(int temperature) {
        viewModel.setTemperature(temperature);
    }

    @Override
    public void onUnsetTemperature() {
        viewModel.unsetTemperature();
    }

    @Override
    public void onSetPreheat(boolean isPreheat) {
        viewModel.setPreheat(isPreheat);
    }

    @Override
    public void onPauseOperationUpdate(String instructions) {
        viewModel.updatePauseOperation(instructions);
    }

    @Override
    public void onSave() {
        viewModel.saveNewStep();
    }

    @Override
    public void onClose() {
        // Only navigates back; nothing in the view model is saved here, since saving goes through
        // onSave.
        navigator.navigateBack();
    }

    @Override
    public void onChangeDispenseOperation(List<PlateContent> plateContents) {
        viewModel.changeDispenseOperation(plateContents);
    }

    @Override
    public void onNavigateToWellContents(final WellContentsData wellContentsData, final Consumer<List<PlateContent>> onPlateContentsChanged) {
        // The consumer is handed on so that the well-contents screen can report changed plate
        // contents back to the caller.
        wellContentsNavigator.navigateToWellContents(wellContentsData, onPlateContentsChanged);
    }

    @Override
    public void onWellContentsDataChanged(WellContentsData wellContentsData) {
        // Data reaches the child through an event on its nav controller, which is separate from
        // the navigator used to open that screen.
        wellContentsNavController.sendExternalEvent(new WellContentsDataChanged(wellContentsData));
    }

    @Override
    public void onStepOperationsDataChanged(String stepName, List<Operation> stepOperations, PlateData plateData, ProcedureType stepProcedureType) {
        // All four values travel in one event, so the step-operations child gets the name,
        // operations, plate data and procedure type together.
        stepOperationsNavController.sendExternalEvent(new StepOperationsDataChanged(
              stepName,
              stepOperations,
              plateData,
              stepProcedureType));
    }

    @Override
    public void onUpdateOperations(List<Operation> stepOperations) {
        viewModel.updateOperations(stepOperations);
    }

    @Override
    public void onNavigateToStepOperations(final Consumer<List<Operation>> onOperationsChanged) {
        // Edited operations come back through the consumer; onUpdateOperations is the handler
        // method that forwards such a list to the view model.
        stepOperationsNavigator.navigateToStepOperations(onOperationsChanged);
    }
}
