/*
 * Builds the node for a dispense step. The header shows the user-visible step number and name next
 * to a manual interaction label. If the operations yield any dispensed plate contents, a line
 * follows for each content with its volume and name. As in the automated view, each build call
 * makes a new ViewBuilder holding the screen's visible index counter. Validity shows only through
 * the container identifier.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils.dispenseContentsFromOperations;
import static com.valnorex.maght.coreui.texts.CoreStringId.MANUAL_INTERACTION;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DISPENSE_OPERATION_TITLE;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.coloredLabel;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QLabel.header5;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
class DispenseStepView extends BaseView {

    public Node build(ScreenData screenData, ProtocolCreationStep step, boolean isStepValid) {
        return new ViewBuilder(screenData.visibleIndexCounter())
                .build(step, isStepValid);
    }

    @AllArgsConstructor
    private class ViewBuilder {
        private final NumbersVisibleByUserIndexCounter indexCounter;

        public Node build(ProtocolCreationStep step, boolean isStepValid) {
            List<Operation> operations = step.operations();
            // The whole operations list goes to dispenseContentsFromOperations; this view makes no
            // per-operation enabled check.
            return vbox(
                    hbox(
                            hbox(
                                    header4(bindString(indexCounter.getStepCount() + ". " + step.stepName()))
                                            .styleClasses("step-name-header")
                            ).styleClasses("dispense-header-box"),
                            manualInterventionLabel()
                    ),
                    conditionalNode(
                            !DispensedContentsUtils.dispenseContentsFromOperations(operations).isEmpty(),
                            () -> dispenseContentsView(operations)
                    )
            ).extract(box -> {
                // Only invalid steps get an identifier, "errorStateContainer"; valid dispense
                // steps get none, whereas automated steps get "stepSectionContainer".
                if (!isStepValid) {
                    box.identifier("errorStateContainer");
                }
            }).styleClasses("dispense-step-view");
        }

        private Node dispenseContentsView(List<Operation> operations) {
            List<PlateContent> contentList = dispenseContentsFromOperations(operations);
            // Iterating by index gives each line an identifier from its position: for example, the
            // third content gets "dispenseContent2".
            return vbox(
                    IntStream.range(0, contentList.size())
                            .mapToObj(index -> {
                                var content = contentList.get(index);
                                // The format arguments are passed in the order volume, then name.
                                return header5(getString(DISPENSE_OPERATION_TITLE, content.volume(), content.name()))
                                        .identifier("dispenseContent" + index)
                                        .styleClasses(CommonStyleClasses.SECONDARY_LABEL);
                            })
            ).styleClasses("dispense-content-box");
        }

        /**
         * This label is added to every dispense step header, always with the identifier
         * "manualInterventionLabel".
         */
        public Node manualInterventionLabel() {
            return coloredLabel(getString(MANUAL_INTERACTION))
                    .identifier("manualInterventionLabel")
                    .styleClasses("dispense-manual-intervention-label");
        }
    }
}
