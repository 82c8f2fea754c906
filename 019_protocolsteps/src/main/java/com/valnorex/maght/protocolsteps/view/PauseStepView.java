/*
 * Builds the summary block for a pause step: a numbered header, a manual-intervention label and,
 * when one exists, the pause instruction. Each build call creates a fresh ViewBuilder holding the
 * screen's visible-index counter. The non-static inner class reaches getString through the
 * enclosing BaseView.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.utils.PauseOperationUtils;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;
import com.valnorex.maght.uicomponents.NodeUtils;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
class PauseStepView extends BaseView {

    public Node build(final ScreenData screenData, final ProtocolCreationStep step, final boolean isStepValid) {
        // The counter is taken from screenData on every call, so the number shown reflects the
        // counter's state at the moment the view is built.
        return new ViewBuilder(screenData.visibleIndexCounter()).build(step, isStepValid);
    }

    @RequiredArgsConstructor
    private class ViewBuilder {

        private final NumbersVisibleByUserIndexCounter indexCounter;

        /**
         * The number comes from getStepCount, e.g. count 3 and name "Pause" give "3. Pause"; this
         * view only reads the counter and never advances it.
         */
        public Node build(final ProtocolCreationStep step, final boolean isStepValid) {
            return QVBox.vbox(
                    QHBox.hbox(
                        QHBox.hbox(
                            QLabel.header4(TextUtils.bindString(indexCounter.getStepCount() + ". " + step.stepName()))
                                .styleClasses("step-name-header")
                        ).styleClasses("pause-header-box"),
                        manualInterventionLabel()
                    ),
                    pauseInstructionView(PauseOperationUtils.pauseInstructionFromOperations(step.operations()))
                )
                .extract(box -> {
                    // Invalid steps get the "errorStateContainer" identifier, and valid ones get
                    // none.
                    if (!isStepValid) {
                        box.identifier("errorStateContainer");
                    }
                })
                .styleClasses("pause-step-view");
        }

        /**
         * The instruction is extracted from the step's operations, and the box is supplied only
         * when that text is non-empty.
         */
        private Node pauseInstructionView(final String instruction) {
            return NodeUtils.conditionalNode(
                !instruction.isEmpty(),
                () -> QHBox.hbox(
                    QLabel.header5(TextUtils.bindString(instruction))
                        .styleClasses("pause-instruction-label", "secondary-label")
                ).identifier("instructionContainer")
            );
        }

        public Node manualInterventionLabel() {
            return QLabel.coloredLabel(getString(CoreStringId.MANUAL_INTERACTION))
                .identifier("manualInterventionLabel")
                .styleClasses("pause-manual-intervention-label");
        }
    }


}
