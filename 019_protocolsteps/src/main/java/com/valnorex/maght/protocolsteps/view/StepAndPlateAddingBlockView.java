/*
 * Builds the row of two buttons that add a new plate or a new step to one protocol creation block.
 * The public build call takes the automation index counter, node registry and action handler out
 * of ScreenData and gives them to a short-lived ViewBuilder, which assembles the row. The row goes
 * through conditionalNode, gated on the view state not being in reordering mode, and is registered
 * with the node registry.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.STEP;
import static com.valnorex.maght.protocolsteps.view.CommonViews.newElementButton;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static lombok.AccessLevel.PRIVATE;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.protocolsteps.AutomationIdentifiersIndexCounter;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.NewElementActionHandler;

import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
@FieldDefaults(level = PRIVATE, makeFinal = true)
class StepAndPlateAddingBlockView extends BaseView {

    public Node build(final ScreenData screenData,
            final ProtocolStepsViewState viewState,
            final ProtocolCreationBlock block) {
        // A new ViewBuilder is made on each call, so its collaborators come from the ScreenData
        // passed in rather than from fields of this shared component.
        return new ViewBuilder(screenData.automationIndexCounter(),
                screenData.nodeRegistry(),
                screenData.actionHandler())
                .build(viewState, block);
    }

    @AllArgsConstructor
    @FieldDefaults(level = PRIVATE, makeFinal = true)
    private class ViewBuilder {
        AutomationIdentifiersIndexCounter automationIndexCounter;
        NodeRegistry nodeRegistry;
        NewElementActionHandler actionHandler;

        public Node build(final ProtocolStepsViewState viewState,
                final ProtocolCreationBlock block) {
            // The index is read once, so both buttons get the same suffix: a value of 3 gives the
            // identifiers plateButton3 and stepButton3.
            int prepCoverIndex = automationIndexCounter.getElementAddingBlockIndex();
            return conditionalNode(!viewState.isReordering(), () -> hbox(
                    newElementButton(getString(PLATE), () -> {
                        log.info("Add new plate button clicked");
                        actionHandler.onAddNewPlate(block);
                    }).identifier("plateButton" + prepCoverIndex).styleClasses("plate-adding-button"),
                    newElementButton(getString(STEP), () -> {
                        log.info("Add new step button clicked");
                        actionHandler.onAddNewStep(block);
                    }).identifier("stepButton" + prepCoverIndex).styleClasses("step-adding-button"))
                    .styleClasses("step-and-plate-adding-block")
                    .mouseTransparent(viewState.isReordering())
                    .extract(nodeRegistry::registerStepAndPlateAddingBlock)
            );
        }
    }
}
