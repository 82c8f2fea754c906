/*
 * Builds the row for one protocol step while the screen is reordering. The step the
 * ReorderingStrategy reports as being reordered is drawn as a background with a
 * ReorderingPanelView on top, carrying its name and move buttons. Every other step is a background
 * showing its name. Each background is registered as a step node, and clicking any background
 * hands that step to the ReorderingActionHandler.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.ReorderingStrategy;
import com.valnorex.maght.protocolsteps.actionhandlers.ReorderingActionHandler;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;

@Slf4j
@Component
@RequiredArgsConstructor
class ReorderedStepView {

    /**
     * The screen's action handler is passed where a ReorderingActionHandler is expected, so the
     * handler type in ScreenData must be one.
     */
    public Node build(final ScreenData screenData,
                      final ProtocolStepsViewState viewState,
                      final ProtocolCreationStep step) {
        return new ViewBuilder(
                screenData.visibleIndexCounter(),
                screenData.actionHandler(),
                screenData.nodeRegistry())
                .build(viewState, step);
    }

    @AllArgsConstructor
    private class ViewBuilder {
        private final NumbersVisibleByUserIndexCounter visibleIndexCounter;

        private final ReorderingActionHandler reorderingActionHandler;

        private final NodeRegistry nodeRegistry;

        public Node build(final ProtocolStepsViewState viewState,
                          final ProtocolCreationStep step) {
            ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
            boolean isBeingReordered = reorderingStrategy.isReordering(step);
            // The background is built without its own label here because the panel shows the name,
            // which keeps the name from being drawn twice.
            if (isBeingReordered) {
                return QStackPane.stackPane(
                        reorderedStepBackground(step, true),
                        ReorderingPanelView.reorderingPanel(viewState, stepNameLabel(step),
                                reorderingActionHandler).id("ReorderingStepPanel")
                );
            }

            return reorderedStepBackground(step, false);
        }

        /**
         * The name label is added only when this step is not the one being reordered.
         * registerStepNode receives the node in both cases.
         */
        private Node reorderedStepBackground(final ProtocolCreationStep step,
                                             final boolean isBeingReordered) {
            return QVBox.vbox(
                            conditionalNode(!isBeingReordered, () -> stepNameLabel(step))
                    ).styleClasses("reordered-step")
                    .extract(nodeRegistry::registerStepNode)
                    .onClick(event -> {
                        log.info("Changed reordered step");
                        reorderingActionHandler.onReorder(step);
                    });
        }

        private QLabel stepNameLabel(final ProtocolCreationStep step) {
            return QLabel.header4(getReorderedStepName(step))
                    .styleClasses("step-name-header");
        }

        /**
         * A null or empty step name gives an empty binding. Otherwise the visible step count
         * prefixes the name: a count of 4 and the name Mix give "4. Mix".
         */
        private StringBinding getReorderedStepName(final ProtocolCreationStep step) {
            String name = step.stepName();
            return StringUtils.hasLength(name) ?
                    bindString(visibleIndexCounter.getStepCount() + ". " + name) : emptyString();
        }
    }
}
