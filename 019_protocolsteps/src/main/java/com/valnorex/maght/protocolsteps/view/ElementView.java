/*
 * Builds the JavaFX node for one protocol element, choosing its layout from the view state's
 * reordering mode. Each call bundles the screen's handler, automation index counter and node
 * registry into a fresh ViewBuilder. In normal mode the element is a row of the injected plate and
 * steps views. During step reordering the plate part is only a name label. During element
 * reordering every element becomes a clickable background, with the moving one overlaid by the
 * reordering panel.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static org.springframework.util.StringUtils.hasLength;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.protocolsteps.AutomationIdentifiersIndexCounter;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsStringId;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.ReorderingStrategy;
import com.valnorex.maght.protocolsteps.actionhandlers.ReorderingActionHandler;
import com.valnorex.maght.uicomponents.QLabel;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
class ElementView extends BaseView {

    private final PlateSectionView plateSectionView;
    private final StepsSectionView stepsSectionView;

    public Node build(ScreenData screenData,
                      ProtocolStepsViewState viewState,
                      ProtocolCreationElement element,
                      boolean shouldDisableBlock
    ) {
        return new ViewBuilder(screenData, screenData.actionHandler(), screenData.automationIndexCounter(), screenData.nodeRegistry())
                .build(viewState, element, shouldDisableBlock);
    }

    @AllArgsConstructor
    private class ViewBuilder {
        private final ScreenData screenData;
        private final ReorderingActionHandler actionHandler;
        private final AutomationIdentifiersIndexCounter automationIndexCounter;
        private final NodeRegistry nodeRegistry;

        /**
         * Element reordering is checked first, so step reordering only changes the layout inside
         * the normal view.
         */
        public Node build(ProtocolStepsViewState viewState, ProtocolCreationElement element, boolean shouldDisableBlock) {
            if (viewState.isReorderingElement()) {
                return reorderedElementView(viewState, element);
            }
            return normalElementView(viewState, element, shouldDisableBlock);
        }

        private Node normalElementView(ProtocolStepsViewState viewState, ProtocolCreationElement element, boolean shouldDisableBlock) {
            // Read before the child views are built and used as the row's identifier suffix, e.g.
            // index 2 gives plateContainer2.
            int currentPlateIndex = automationIndexCounter.getCurrentPlateIndex();
            return hbox(
                    !viewState.isReorderingStep()
                            ? plateSectionView.build(screenData, viewState, element, shouldDisableBlock)
                            : reorderedPlateBackground(element),
                    stepsSectionView.build(screenData, element, viewState, shouldDisableBlock)
            )
                    .identifier("plateContainer" + currentPlateIndex)
                    .styleClasses("element-view")
                    .mouseTransparent(viewState.isReorderingElement());
        }

        /**
         * Used only while steps are reordered: the plate column is just the name label, and its
         * vbox is registered with the node registry as a consumable node.
         */
        private Node reorderedPlateBackground(ProtocolCreationElement element) {
            ProtocolCreationPlate plate = element.plate();
            return hbox(
                    vbox(plateNameLabel(plate))
                            .styleClasses("plate-section")
                            .extract(nodeRegistry::registerConsumableNode)
            )
                    .styleClasses("reordered-element");
        }

        private Node reorderedElementView(ProtocolStepsViewState viewState, ProtocolCreationElement element) {
            ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
            // Only the element the strategy reports as being reordered gets the panel; every other
            // element gets just the clickable background.
            boolean isBeingReordered = reorderingStrategy.isReordering(element);
            if (isBeingReordered) {
                // The background is built without its label because the panel stacked on top
                // carries the plate name label.
                return stackPane(
                        reorderedElementBackground(element, true),
                        ReorderingPanelView.reorderingPanel(viewState, plateNameLabel(element.plate()), actionHandler).id("ReorderingElementPanel")
                );
            }
            return reorderedElementBackground(element, false);
        }


        /**
         * The plate column and an empty steps column are registered with the node registry;
         * clicking anywhere on the row passes this element to onReorder.
         */
        private Node reorderedElementBackground(ProtocolCreationElement element, boolean isBeingReordered) {
            ProtocolCreationPlate plate = element.plate();
            return hbox(
                    vbox(conditionalNode(!isBeingReordered, () -> plateNameLabel(plate)))
                            .styleClasses("plate-section")
                            .extract(nodeRegistry::registerConsumableNode),
                    vbox()
                            .styleClasses("steps-section")
                            .extract(nodeRegistry::registerStepNode)
            )
                    .styleClasses("reordered-element")
                    .onClick(event -> {
                        log.info("Changed reordered element");
                        actionHandler.onReorder(element);
                    });
        }

        private QLabel plateNameLabel(ProtocolCreationPlate plate) {
            return header4(getReorderedPlateName(plate))
                    .styleClasses("plate-label");
        }

        /**
         * hasLength is false for both null and empty names, and both show the undefined-plate
         * text.
         */
        private StringBinding getReorderedPlateName(ProtocolCreationPlate plate) {
            String plateName = plate.plateName();
            return hasLength(plateName) ? bindString(plateName) : getString(ProtocolStepsStringId.UNDEFINED_PLATE);
        }
    }
}
