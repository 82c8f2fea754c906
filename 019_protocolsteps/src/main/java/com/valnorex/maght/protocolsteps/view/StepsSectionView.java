/*
 * Renders the steps section of one protocol creation element: a list of step tiles followed by an
 * add-step button. The public build call wraps ScreenData in a ViewBuilder, and the builder picks
 * one of three layouts. A placeholder is used while a step is being reordered and the element has
 * no steps. Reorder tiles are used while a step is being reordered. Full tiles with a duration, a
 * disabled label and an options menu are used otherwise. Each full tile is chosen by procedure
 * type, marked valid or in error from the view state's frequency compatibility errors, and
 * registered with the node registry.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType.DISPENSE;
import static com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType.PAUSE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.ADD_STEP_TO_PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.COPY_STEP;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DELETE_STEP;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DISABLED_LABEL;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DISABLE_STEP;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.EDIT_STEP;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.ENABLE_STEP;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.REARRANGE_STEP;
import static com.valnorex.maght.protocolsteps.view.CommonViews.newElementButton;
import static com.valnorex.maght.uicomponents.Icons.BLOCK;
import static com.valnorex.maght.uicomponents.Icons.CHECK_CIRCLE;
import static com.valnorex.maght.uicomponents.Icons.DELETE;
import static com.valnorex.maght.uicomponents.Icons.DUPLICATE;
import static com.valnorex.maght.uicomponents.Icons.EDIT;
import static com.valnorex.maght.uicomponents.Icons.UNFOLD_MORE;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.coloredLabel;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.converters.DurationToStringConverter.durationToString;
import static com.valnorex.maght.uicomponents.scrolling.performance.DelayedSceneAttachmentNode.delayedSceneAttachment;
import static java.time.Duration.ofSeconds;
import static lombok.AccessLevel.PRIVATE;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.ReorderingActionHandler;
import com.valnorex.maght.protocolsteps.actionhandlers.StepActionHandler;
import com.valnorex.maght.protocolsteps.performance.StepNodeSizeProvider;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
@FieldDefaults(level = PRIVATE, makeFinal = true)
class StepsSectionView extends BaseView {

    /**
     * The dispense, pause and automated views are picked per step by procedure type in stepView,
     * and the reordered view is used only while a step is being reordered.
     */
    DispenseStepView dispenseStepView;
    PauseStepView pauseStepView;
    AutomatedStepView automatedStepView;
    ReorderedStepView reorderedStepView;
    DuplicateStepDialog duplicateStepDialog;
    /**
     * Used only for pause steps, to give their delayed-attachment wrapper a height before the real
     * content is attached.
     */
    StepNodeSizeProvider stepNodeSizeProvider;

    public Node build(final ScreenData screenData,
            final ProtocolCreationElement element,
            final ProtocolStepsViewState viewState,
            final boolean shouldDisableBlock) {
        // The same screenData.actionHandler() value fills both the StepActionHandler and the
        // ReorderingActionHandler fields, so that one object serves as both handlers.
        return new ViewBuilder(screenData,
                screenData.nodeRegistry(),
                screenData.actionHandler(),
                screenData.actionHandler(),
                screenData.nodeInitializationManager())
                .build(element, viewState, shouldDisableBlock);
    }

    @AllArgsConstructor
    @FieldDefaults(level = PRIVATE, makeFinal = true)
    private class ViewBuilder {

        ScreenData screenData;
        NodeRegistry nodeRegistry;
        StepActionHandler actionHandler;
        ReorderingActionHandler reorderingActionHandler;
        NodeInitializationManager nodeInitializationManager;

        public Node build(final ProtocolCreationElement element,
                final ProtocolStepsViewState viewState,
                final boolean shouldDisableBlock) {
            // With a step being reordered and no steps in this element, only an empty row styled
            // reordered-step is shown.
            if (viewState.isReorderingStep() && !element.hasSteps()) {
                return vbox(hbox().styleClasses("reordered-step"))
                        .styleClasses("steps-section-view");
            } else {
                return normalStepsView(element, viewState, shouldDisableBlock);
            }
        }

        private Node normalStepsView(final ProtocolCreationElement element,
                final ProtocolStepsViewState viewState,
                final boolean shouldDisableBlock) {
            // The add-step button is left out while a step is reordered, and the full/empty and
            // enabled/disabled style classes come from the element's step count and the block
            // flag.
            return vbox(
                    stepsListView(element, viewState, shouldDisableBlock),
                    conditionalNode(!viewState.isReorderingStep(),
                            () -> stepToPlateButtonTile(element, shouldDisableBlock)))
                    .identifier("stepsSectionContainer")
                    .styleClasses("steps-section-view",
                            element.hasSteps() ? "full" : "empty",
                            shouldDisableBlock ? "disabled" : "enabled");
        }

        private Node stepsListView(final ProtocolCreationElement element,
                final ProtocolStepsViewState viewState,
                final boolean shouldDisableBlock) {
            // An element without steps still gets an empty vbox, so the section's child layout
            // keeps the same shape.
            if (!element.hasSteps()) {
                return vbox();
            }
            List<ProtocolCreationStep> steps = element.steps();
            // The position in the list, not any field of the step, is what feeds the per-tile
            // identifiers: the third step gives stepContainer2, disabledStepLabel2 and
            // stepOptionMenuButton2.
            return vbox(IntStream.range(0, steps.size())
                    .mapToObj(stepIndex -> {
                                ProtocolCreationStep step = steps.get(stepIndex);
                                return viewState.isReorderingStep() ?
                                        reorderingStepTile(step, viewState) :
                                        stepTile(element, stepIndex, step, viewState, shouldDisableBlock);
                            }
                    )
            ).styleClasses("steps-list-view");
        }

        private Node reorderingStepTile(final ProtocolCreationStep step,
                final ProtocolStepsViewState viewState) {
            return reorderedStepView.build(screenData, viewState, step);
        }

        private Node stepTile(final ProtocolCreationElement element,
                final int stepIndex,
                final ProtocolCreationStep step,
                final ProtocolStepsViewState viewState,
                final boolean shouldDisableBlock) {
            ProcedureType procedureType = step.procedureType();
            boolean isPause = procedureType == PAUSE;
            // Dispense and pause count as manual. Only the other, automated types get the duration
            // overlay.
            boolean isManual = procedureType == DISPENSE || procedureType == PAUSE;
            int estimatedDuration = step.estimatedDuration();
            // Validity is computed once and then used for both the inner step view and the tile's
            // valid/error style class.
            boolean isStepValid = isStepValid(viewState, element, step);
            return delayedSceneAttachment(
                    stackPane(stepView(step, isStepValid, shouldDisableBlock),
                            conditionalNode(!isManual, () -> durationContainer(estimatedDuration)),
                            conditionalNode(!step.isEnabled(), () -> disabledStepLabel(stepIndex)),
                            hbox(stepOptionMenu(element,
                                    step,
                                    viewState,
                                    stepIndex,
                                    shouldDisableBlock)
                            ).styleClasses("step-options-menu-box"))
                            .identifier("stepContainer" + stepIndex)
                            .styleClasses("single-step-tile-view",
                                    step.isEnabled() && !shouldDisableBlock ? "enabled" : "disabled",
                                    isStepValid ? "valid" : "error")
            )
                    .extract(nodeRegistry::registerStepNode)
                    .onInit(nodeRegistry::replaceRegisteredNode)
                    .conditionallyAttached(isPause, delayedSceneAttachment -> delayedSceneAttachment
                            .registered(nodeInitializationManager)
                            .height(stepNodeSizeProvider.calculate(step)));
        }

        private boolean isStepValid(final ProtocolStepsViewState viewState,
                final ProtocolCreationElement element,
                final ProtocolCreationStep step) {
            // A step is marked in error only by a FrequencyCompatibilityContextError for this same
            // element and step instance, compared with ==. Other error types, and errors with
            // equal but different objects, leave the step valid. An empty error list always gives
            // true.
            return viewState.contextErrors().stream()
                    .filter(FrequencyCompatibilityContextError.class::isInstance)
                    .map(FrequencyCompatibilityContextError.class::cast)
                    .filter(error -> error.element() == element)
                    .noneMatch(error -> error.step() == step);
        }

        private Node stepView(final ProtocolCreationStep step,
                final boolean isStepValid,
                final boolean shouldDisableBlock) {
            // Every procedure type other than DISPENSE and PAUSE falls to the automated view,
            // which is the only one that is told whether the block is disabled.
            return switch (step.procedureType()) {
                case DISPENSE -> dispenseStepView.build(screenData, step, isStepValid);
                case PAUSE -> pauseStepView.build(screenData, step, isStepValid);
                default -> automatedStepView.build(screenData, step, isStepValid, shouldDisableBlock);
            };
        }

        private Node durationContainer(final int estimatedDuration) {
            // The estimated duration is taken as seconds: 90 becomes Duration.ofSeconds(90) before
            // it is converted to display text.
            String durationString = durationToString(ofSeconds(estimatedDuration));
            return hbox(QLabel.input(bindString(durationString))
                    .styleClasses("secondary-label")
                    .styleClasses("duration-label")
            ).styleClasses("duration-container");
        }

        private QHBox disabledStepLabel(final int stepIndex) {
            return hbox(coloredLabel(getString(DISABLED_LABEL))
                    .identifier("disabledStepLabel" + stepIndex)
                    .styleClasses("disabled-step-label")
            ).styleClasses("disabled-step-label-box")
                    .pickOnBounds(false);
        }

        private Node stepToPlateButtonTile(final ProtocolCreationElement element, final boolean shouldDisableBlock) {
            return hbox(newElementButton(getString(ADD_STEP_TO_PLATE), () -> {
                        log.info("Add step to plate button clicked");
                        actionHandler.onAddStepToElement(element);
                    })
                            .disabled(shouldDisableBlock)
                            .styleClasses("step-to-plate-button")
                            .identifier("stepToPlateButton"))
                    .styleClasses("step-to-plate-section")
                    .extract(nodeRegistry::registerStepToPlateButton);
        }

        private Node stepOptionMenu(final ProtocolCreationElement element,
                final ProtocolCreationStep step,
                final ProtocolStepsViewState viewState,
                final int currentStepIndex,
                final boolean shouldDisableBlock) {
            // The menu holds edit, rearrange, copy, enable or disable, and delete, in that order.
            // Disabling the block disables the whole menu. Copy opens the duplicate dialog instead
            // of calling a handler.
            return MoreOptionsMenu.optionsMenuSmall(
                    new OptionItem(getString(EDIT_STEP), EDIT, () -> {
                        log.info("Edit step option clicked");
                        actionHandler.onEditStep(step, element);
                    }),
                    new OptionItem(getString(REARRANGE_STEP), UNFOLD_MORE, () -> {
                        log.info("Rearrange step option clicked");
                        reorderingActionHandler.onReorder(step);
                    }),
                    new OptionItem(getString(COPY_STEP), DUPLICATE, () -> {
                        log.info("Copy step option clicked");
                        duplicateStepDialog.show(screenData, viewState, step, element);
                    }),
                    enableDisableOption(element, step),
                    new OptionItem(getString(DELETE_STEP), DELETE, () -> {
                        log.info("Delete step option clicked");
                        actionHandler.onDeleteStep(step, element);
                    })
            ).disabled(shouldDisableBlock)
                    .styleClass("step-options-menu")
                    .identifier("stepOptionMenuButton" + currentStepIndex);
        }

        private OptionItem enableDisableOption(final ProtocolCreationElement element, final ProtocolCreationStep step) {
            // The option offered is the opposite of the current state: an enabled step shows
            // Disable with the BLOCK icon, and a disabled one shows Enable with CHECK_CIRCLE.
            return step.isEnabled() ? new OptionItem(getString(DISABLE_STEP), BLOCK, () -> {
                log.info("Disable step clicked");
                actionHandler.onDisableStep(step, element);
            }) : new OptionItem(getString(ENABLE_STEP), CHECK_CIRCLE, () -> {
                log.info("Enable step clicked");
                actionHandler.onEnableStep(step, element);
            });
        }
    }
}
