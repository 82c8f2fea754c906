/*
 * Builds the JavaFX node for an automated step. It has a header row with the user-visible step
 * number, name and optional temperature. When the step has operations it adds a labels row and a
 * view for each enabled operation, then a filler region. Each build call makes a new ViewBuilder
 * holding the screen's visible index counter, and the injected OperationView renders each
 * operation. The outer box's identifier and style class record validity and enabled state.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.OPERATIONS;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PARAMETERS;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QLabel.input;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static org.springframework.util.CollectionUtils.isEmpty;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;
import com.valnorex.maght.protocolsteps.ProtocolStepsStringId;
import com.valnorex.maght.uicomponents.TextUtils;

import java.util.List;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
class AutomatedStepView extends BaseView {

    private final OperationView operationView;

    /**
     * isStepValid selects the container identifier, and shouldDisableBlock together with the
     * step's own flag selects the enabled or disabled style class.
     */
    public Node build(ScreenData screenData, ProtocolCreationStep step, boolean isStepValid, boolean shouldDisableBlock) {
        return new ViewBuilder(screenData.visibleIndexCounter())
                .build(step, isStepValid, shouldDisableBlock);
    }

    @AllArgsConstructor
    private class ViewBuilder {
        private final NumbersVisibleByUserIndexCounter visibleIndexCounter;

        public Node build(ProtocolCreationStep step, boolean isStepValid, boolean shouldDisableBlock) {
            return vbox(
                    stepHeadersRow(step),
                    conditionalNode(!isEmpty(step.operations()),
                            () -> vbox(
                                    stepLabelsRow(),
                                    operationsListView(step.operations())
                            )),
                    // Empty filler region that grows horizontally
                    region().horizontalGrow(Priority.ALWAYS)
            ).identifier(isStepValid ? "stepSectionContainer" : "errorStateContainer")
                    .horizontalGrow(Priority.ALWAYS)
                    .styleClasses("automated-step-view",
                            step.isEnabled() && !shouldDisableBlock ? "enabled" : "disabled");

        }

        private Node stepHeadersRow(ProtocolCreationStep step) {
            ProtocolCreationStepTemperature temperatureSettings = step.temperatureSettings();
            // A step without temperature settings gets an empty binding, so the label node is
            // still created but shows no text.
            StringBinding temperatureSettingsLabel = temperatureSettings != null
                    ? getString(ProtocolStepsStringId.STEP_TEMPERATURE, temperatureSettings.temperature())
                    : TextUtils.emptyString();

            return hbox(
                    header4(bindString(visibleIndexCounter.getStepCount() + ". " + step.stepName())).styleClasses("step-name-header"),
                    input(temperatureSettingsLabel)
                            .styleClasses(CommonStyleClasses.SECONDARY_LABEL, "step-temperature-label")
            ).styleClasses("headers-row");
        }

        private Node stepLabelsRow() {
            return hbox(
                    stepLabel(OPERATIONS),
                    stepLabel(PARAMETERS)
            ).styleClasses("labels-row");
        }

        private Node stepLabel(StringId stringId) {
            return input(getString(stringId))
                    .styleClasses(CommonStyleClasses.SECONDARY_LABEL, "step-label");
        }

        private Node operationsListView(List<Operation> operations) {
            return vbox(
                    IntStream.range(0, operations.size())
                            .mapToObj(index -> {
                                Operation operation = operations.get(index);
                                return conditionalNode(
                                        operation.isEnabled(),
                                        () -> operationView.build(operation, index));
                            })
            ).styleClasses("operation-list-view");
        }
    }
}
