/*
 * Routes user actions from the protocol steps view to two collaborators. Actions that change
 * protocol data directly go to the view model: deleting, duplicating, enabling, disabling, moving
 * and choosing what to reorder. Actions that need a form go to the navigator: adding or editing
 * plates, steps and prep covers. The handler keeps no state of its own.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.protocolsteps.actionhandlers.ProtocolStepsActionHandler;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ProtocolStepsActionHandlerImpl implements ProtocolStepsActionHandler {
    private final ProtocolStepsViewModel viewModel;
    private final ProtocolStepNavigator navigator;


    @Override
    public void onDeleteElement(ProtocolCreationElement element) {
        viewModel.deleteElement(element);
    }

    @Override
    public void onEditPlate(ProtocolCreationElement element) {
        // The plate is read from the element itself, so the navigator gets both the element and
        // its current plate.
        navigator.navigateToEditPlate(element, element.plate());
    }

    @Override
    public void onDefinePlate(ProtocolCreationBlock block, ProtocolCreationElement element) {
        navigator.navigateToAddPlateToElement(block, element);
    }

    @Override
    public void onDuplicateStep(ProtocolCreationStep step, ProtocolCreationElement targetElement, ProtocolCreationBlock block) {
        // The view model takes the arguments in a different order: the step, then the block, then
        // the target element.
        viewModel.copyStep(step, block, targetElement);
    }

    @Override
    public void onDuplicatePlate(ProtocolCreationElement element) {
        viewModel.duplicatePlate(element);
    }

    @Override
    public void onAddPrepCover() {
        navigator.navigateToAddPrepCover();
    }

    @Override
    public void onEditPrepCover(HeadData headData) {
        navigator.navigateToEditPrepCover(headData);
    }

    @Override
    public void onPrepCoverDeletion(ProtocolCreationBlock block) {
        // This is separate from onDeletePrepCover below, which calls deletePrepCover rather than
        // onPrepCoverDeletion on the view model.
        viewModel.onPrepCoverDeletion(block);
    }

    @Override
    public void onDeletePrepCover(ProtocolCreationBlock block) {
        viewModel.deletePrepCover(block);
    }

    @Override
    public void onAddStepToElement(ProtocolCreationElement element) {
        navigator.navigateToAddStepToElement(element);
    }

    @Override
    public void onEditStep(ProtocolCreationStep step, ProtocolCreationElement element) {
        navigator.navigateToEditStep(step, element);
    }

    @Override
    public void onDeleteStep(ProtocolCreationStep step, ProtocolCreationElement element) {
        // The view model takes the element before the step, the reverse of this method's
        // parameters; enable and disable below do the same.
        viewModel.deleteStep(element, step);
    }

    @Override
    public void onEnableStep(ProtocolCreationStep step, ProtocolCreationElement element) {
        viewModel.enableStep(element, step);
    }

    @Override
    public void onDisableStep(ProtocolCreationStep step, ProtocolCreationElement element) {
        viewModel.disableStep(element, step);
    }

    @Override
    public void onAddNewPlate(ProtocolCreationBlock block) {
        navigator.navigateToAddNewPlate(block);
    }

    @Override
    public void onAddNewStep(ProtocolCreationBlock block) {
        navigator.navigateToAddNewStep(block);
    }

    @Override
    public void onMoveUp() {
        // No item is passed with the move; the only methods here that hand the view model an item
        // to reorder are the onReorder overloads below.
        viewModel.moveUp();
    }

    @Override
    public void onMoveDown() {
        viewModel.moveDown();
    }

    @Override
    public void onReorder(ProtocolCreationElement element) {
        // The two overloads pick the view model setter by argument type: one takes an element, the
        // other takes a step.
        viewModel.setReorderedElement(element);
    }

    @Override
    public void onReorder(ProtocolCreationStep step) {
        viewModel.setReorderedStep(step);
    }

}
