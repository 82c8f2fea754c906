/*
 * Drives the add or edit step screen by keeping one immutable AddNewStepViewState, which each
 * public method replaces with a toBuilder copy passed to updateViewState. Callers set the target
 * element, the enclosing block or a step to edit. onStepTypeChange and setEditingStep then read
 * the first protocol creation context and fill in the name, the operations and, depending on the
 * procedure type, the well contents or the previously dispensed contents. Temperature, preheat and
 * operation setters change the state in place. saveNewStep maps the state into a
 * ProtocolCreationStep with an estimated duration and hands it to the context manager as either an
 * edit or an add.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.addnewstep.events.StepNameUpdated;
import com.valnorex.maght.addnewstep.events.StepSaved;
import com.valnorex.maght.addnewstep.events.TemperatureDefined;
import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/** ViewModel for Add new step screen */
@Slf4j
@Component
@Scope("prototype")
public class AddNewStepViewModel extends BaseViewModel<AddNewStepViewState> {
    private final ProtocolCreationContextManager contextManager;
    private final DefaultStepNameProvider defaultStepNameProvider;
    private final WellContentsDataProvider wellContentsDataProvider;
    /**
     * Source of plate labware types, used both for the max volume lookup and as input to the well
     * contents data.
     */
    private final LabwareDescription labwareDescription;
    private final DefaultOperationsProvider defaultOperationsProvider;
    private final ContentDataProvider contentDataProvider;
    /**
     * Used only in saveNewStep, so the stored duration always matches the operations saved with
     * it.
     */
    private final TimeEstimateCalculator timeEstimateCalculator;

    /**
     * @param schedulers used to facilitate asynchronous processing
     */
    public AddNewStepViewModel(
            final AppSchedulers schedulers,
            final ProtocolCreationContextManager protocolCreationContextManager,
            final DefaultStepNameProvider defaultStepNameProvider,
            final WellContentsDataProvider wellContentsDataProvider,
            final LabwareDescription labwareDescription,
            final DefaultOperationsProvider defaultOperationsProvider,
            final ContentDataProvider contentDataProvider,
            final TimeEstimateCalculator timeEstimateCalculator) {

        super(schedulers);
        this.contextManager = protocolCreationContextManager;
        this.defaultStepNameProvider = defaultStepNameProvider;
        this.wellContentsDataProvider = wellContentsDataProvider;
        this.labwareDescription = labwareDescription;
        this.defaultOperationsProvider = defaultOperationsProvider;
        this.contentDataProvider = contentDataProvider;
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // maxVolume is computed only here, from whatever targetElement the state holds at attach
        // time; setTargetElement and setEditingStep do not recompute it, so a target set after
        // attaching leaves maxVolume as it was.
        updateMaxVolume();
    }

    /** Retrieve max volume of plate and update AddNewStepViewState */
    private void updateMaxVolume() {
        updateViewState(getCurrentViewState().toBuilder().maxVolume(getMaxVolume()).build());
    }

    /**
     * Returns null either when no target is set or when the target plate's type id matches none of
     * the known labware types; the Integer return type lets the state carry that absence.
     */
    private Integer getMaxVolume() {
        final ProtocolCreationElement targetElement = getCurrentViewState().targetElement();
        if (targetElement == null) {
            return null;
        }
        final PlateLabwareType selectedPlateType = getSelectedPlateType(targetElement.plate());

        return selectedPlateType == null ? null : selectedPlateType.getMaxVolume();
    }

    /**
     * Linear scan that returns the first labware type whose id matches according to hasTheSameId,
     * or null; for example, with three types where only the second matches, the second is
     * returned.
     */
    private PlateLabwareType getSelectedPlateType(final ProtocolCreationPlate plate) {
        return labwareDescription.getPlateLabwareTypes().stream()
                .filter(plateType -> plateType.hasTheSameId(plate.plateTypeId()))
                .findFirst()
                .orElse(null);
    }

    @Override
    protected AddNewStepViewState createDefaultViewState() {
        // procedureType is left null, so isInitial() stays true until a step type is chosen or a
        // step is loaded for editing.
        return AddNewStepViewState.builder()
                .operations(Collections.emptyList())
                .isEnabled(true)
                .isViewChange(true)
                .build();
    }

    /** Called when the step type is changed. Resets the step name, operations and temperature settings. */
    public void onStepTypeChange(final ProcedureType stepType) {

        // The name is resolved when the method is called, before the context is read, and it
        // overwrites any name the user typed earlier.
        final String stepName = defaultStepNameProvider.provideName(stepType);

        // firstOrError takes only the first context emission, so the update runs once per call and
        // does not follow later context changes; if the source completes without emitting, the
        // Single errors and the callback is not run.
        subscribeSingle(
                contextManager.observeProtocolCreationContext().firstOrError(),
                value -> {
                    ProtocolCreationContext context = value;
                    // The state is read inside the callback rather than at call time, so it
                    // includes changes made before the context arrives, such as a target set
                    // through setTargetElement.
                    final AddNewStepViewState viewState = getCurrentViewState();
                    final ProtocolCreationStep editingStep = viewState.editingStep();
                    final ProtocolCreationElement targetElement = viewState.targetElement();
                    final List<ProtocolCreationBlock> blocks = context.blocks();
                    // Temperature is cleared and the type's default operations replace the current
                    // ones. Contents follow the type: DISPENSE fills only wellContentsData, PAUSE
                    // fills neither, and a type such as WASH fills only dispensedContents.
                    // editingStep is kept, so while editing, the edited step is passed to both
                    // producers.
                    updateViewState(
                            viewState
                                    .toBuilder()
                                    .stepName(stepName)
                                    .procedureType(stepType)
                                    .operations(defaultOperationsProvider.provideOperations(stepType))
                                    .temperatureSettings(null)
                                    .wellContentsData(
                                            produceWellContentsData(editingStep, stepType, targetElement, blocks))
                                    .dispensedContents(produceDispensedContents(editingStep, stepType, targetElement, blocks))
                                    .isViewChange(true)
                                    .build());
                });
    }

    public void onStepNameChange(final String stepName) {
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .stepName(stepName)
                        .isViewChange(true)
                        .build());
        // Sent after the state update, so a listener reading the state sees the new name.
        sendViewEvent(new StepNameUpdated());
    }

    /** Saves the created or edited ProtocolCreationStep in the protocol creation context */
    public void saveNewStep() {
        // All values come from this one snapshot, except the edit-or-add check below, which reads
        // the state again.
        final AddNewStepViewState viewState = getCurrentViewState();
        ProtocolCreationElement target = viewState.targetElement();
        TemperatureSettings tempSettings = viewState.temperatureSettings();
        // The screen's TemperatureSettings is converted to the context type; null stays null, so a
        // step saved without a temperature carries no temperature settings.
        ProtocolCreationStepTemperature mappedTempSettings =
                tempSettings != null
                        ? new ProtocolCreationStepTemperature(tempSettings.temperature(), tempSettings.isPreheat())
                        : null;

        final List<Operation> operations = viewState.operations();

        final ProtocolCreationStep step =
                ProtocolCreationStep.builder()
                        .procedureType(viewState.procedureType())
                        .stepName(viewState.stepName())
                        .temperatureSettings(mappedTempSettings)
                        .operations(operations)
                        .isEnabled(viewState.isEnabled())
                        .estimatedDuration(timeEstimateCalculator.estimateDuration(operations))
                        .build();
        // The presence of editingStep decides the path. An edit passes the original step with the
        // new one, while an add uses enclosingBlock, which stays null in the default state unless
        // setEnclosingBlock was called.
        if (getCurrentViewState().isEditingStep()) {
            contextManager.editStep(step, viewState.editingStep(), target);
        } else {
            contextManager.addStep(step, viewState.enclosingBlock(), target);
        }
        // Sent only after the context manager call has returned; if that call throws, no StepSaved
        // event is sent.
        sendViewEvent(new StepSaved());
    }

    public void setTargetElement(final ProtocolCreationElement target) {
        log.info("Setting target protocol creation element");
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .targetElement(target)
                        .isViewChange(true)
                        .build());
    }

    /**
     * enclosingBlock is read only on the add path of saveNewStep.
     */
    public void setEnclosingBlock(final ProtocolCreationBlock block) {
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .enclosingBlock(block)
                        .isViewChange(true)
                        .build());
    }

    public void setEditingStep(final ProtocolCreationStep step, final ProtocolCreationElement target) {
        log.info("Editing protocol creation step");
        // Both values are read from the step outside the callback; the step itself is also
        // captured, to be stored as editingStep.
        final ProcedureType procedureType = step.procedureType();
        final ProtocolCreationStepTemperature stepTemperature = step.temperatureSettings();

        subscribeSingle(
                contextManager.observeProtocolCreationContext().firstOrError(),
                value -> {
                    ProtocolCreationContext context = value;
                    final List<ProtocolCreationBlock> blocks = context.blocks();
                    // Fills every field from the step and also sets targetElement, replacing any
                    // target set earlier. The step's temperature is mapped back to
                    // TemperatureSettings. The well and dispensed contents are computed with the
                    // edited step itself.
                    updateViewState(
                            getCurrentViewState()
                                    .toBuilder()
                                    .stepName(step.stepName())
                                    .procedureType(procedureType)
                                    .temperatureSettings(
                                            stepTemperature != null
                                                    ? new TemperatureSettings(stepTemperature.temperature(), stepTemperature.isPreheat())
                                                    : null)
                                    .operations(step.operations())
                                    .editingStep(step)
                                    .targetElement(target)
                                    .isEnabled(step.isEnabled())
                                    .wellContentsData(produceWellContentsData(step, procedureType, target, blocks))
                                    .dispensedContents(produceDispensedContents(step, procedureType, target, blocks))
                                    .isViewChange(true)
                                    .build());
                });
    }

    private WellContentsData produceWellContentsData(
            final ProtocolCreationStep step,
            final ProcedureType stepType,
            final ProtocolCreationElement target,
            final List<ProtocolCreationBlock> blocks) {
        // Only DISPENSE steps get well contents; every other type, including null, gets null.
        if (stepType == ProcedureType.DISPENSE) {
            return wellContentsDataProvider.getWellContentsData(
                    step, target, blocks, labwareDescription.getPlateLabwareTypes());
        }
        return null;
    }

    private List<PlateContent> produceDispensedContents(
            final ProtocolCreationStep step,
            final ProcedureType stepType,
            final ProtocolCreationElement target,
            final List<ProtocolCreationBlock> blocks) {
        // The opposite of the well contents case: every type except DISPENSE and PAUSE, null
        // included, gets the previously dispensed contents, and those two get null.
        return stepType != ProcedureType.DISPENSE && stepType != ProcedureType.PAUSE
                ? contentDataProvider.providePreviouslyDispensedContents(step, target, blocks)
                : null;
    }

    public void setTemperature(final int temperature) {
        final AddNewStepViewState viewState = getCurrentViewState();
        final TemperatureSettings temperatureSettings = viewState.temperatureSettings();
        // Short-circuit evaluation keeps a null temperatureSettings from being dereferenced. A
        // first call to setTemperature(60) stores (60, preheat true). After setPreheat(false), a
        // call to setTemperature(70) stores (70, preheat false).
        final boolean preheatFlag = !viewState.isTemperatureSet() || temperatureSettings.isPreheat();
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .temperatureSettings(new TemperatureSettings(temperature, preheatFlag))
                        .isViewChange(true)
                        .build());
        sendViewEvent(new TemperatureDefined());
    }

    public void setPreheat(final boolean value) {
        final AddNewStepViewState viewState = getCurrentViewState();
        // Precondition: setTemperature must have been called first, or this throws
        // IllegalStateException.
        if (!viewState.isTemperatureSet()) {
            throw new IllegalStateException("Cannot update preheat attribute if temperatureSettings is not set");
        }
        // Only the preheat flag changes; the stored temperature is kept.
        final TemperatureSettings newTemperature =
                viewState.temperatureSettings().toBuilder().isPreheat(value).build();

        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .temperatureSettings(newTemperature)
                        .isViewChange(true)
                        .build());
    }

    public void unsetTemperature() {
        // After this, the next setTemperature starts again with preheat true.
        updateViewState(getCurrentViewState().toBuilder().temperatureSettings(null).isViewChange(true).build());
    }

    /** Used when defining dispense operation */
    public void changeDispenseOperation(final List<PlateContent> contents) {
        // Does nothing unless the current type is DISPENSE; otherwise the whole operation list is
        // replaced by one DispenseOperation built from the given contents.
        if (getCurrentViewState().procedureType() != ProcedureType.DISPENSE) {
            return;
        }
        log.info("Updating dispense operation");
        ArrayList<Operation> operations = new ArrayList<>();
        operations.add(new DispenseOperation(contents));
        updateViewState(
                getCurrentViewState().toBuilder().operations(operations).isViewChange(true).build());
    }

    /** Used when the operation parameters of the step are updated */
    public void updateOperations(final List<Operation> operations) {
        log.info("Updating operations");
        // Replaces the whole list as given and, unlike the other setters, sets isViewChange to
        // false.
        updateViewState(
                getCurrentViewState()
                        .toBuilder()
                        .operations(operations)
                        .isViewChange(false)
                        .build());
    }

    /** Used when defining pause operation */
    public void updatePauseOperation(final String instruction) {
        log.info("Updating pause operation");
        // Replaces the whole list with one PauseOperation and, unlike changeDispenseOperation,
        // does not check the procedure type.
        ArrayList<Operation> operations = new ArrayList<>();
        operations.add(new PauseOperation(instruction));
        updateViewState(
                getCurrentViewState().toBuilder().operations(operations).isViewChange(true).build());
    }
}
