/*
 * Builds the JavaFX section for one protocol element's plate. The section has a header with the
 * plate name and an options menu, and a footer with a well preview or a define-plate button. Its
 * styling reflects context errors and the disabled flag. The Spring-managed outer view only
 * unpacks ScreenData into a new ViewBuilder on every call, so the node registry, action handler
 * and initialization manager are held for one build rather than kept as shared fields. Menu
 * entries and the define button pass their clicks to the ElementActionHandler. The finished
 * section is wrapped in a delayed scene attachment whose fixed height comes from
 * PlateNodeSizeProvider.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.AdapterLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateLabwareNotFoundContextError;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.ElementActionHandler;
import com.valnorex.maght.protocolsteps.performance.PlateNodeSizeProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QRegion;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DEFINE_PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DELETE_PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DUPLICATE_PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.EDIT_PLATE;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.REARRANGE_PLATE;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.scrolling.performance.DelayedSceneAttachmentNode.delayedSceneAttachment;

@Component
@RequiredArgsConstructor
@Slf4j
class PlateSectionView extends BaseView {

    /**
     * Draws the well preview in the footer; it is called only when the plate is not empty and the
     * block is not disabled.
     */
    private final PlateWellView plateWellView;
    /**
     * Gives the height of the placeholder that stands in for the section before it is attached, so
     * the height should match what the built section will need.
     */
    private final PlateNodeSizeProvider plateNodeSizeProvider;

    /**
     * Entry point: unpacks the per-screen collaborators from ScreenData and delegates to a fresh
     * ViewBuilder, so nothing from one build is kept for the next.
     */
    public Node build(ScreenData screenData,
                      ProtocolStepsViewState viewState,
                      ProtocolCreationElement element,
                      boolean shouldDisableBlock) {

        return new ViewBuilder(screenData.nodeRegistry(),
                screenData.actionHandler(),
                screenData.nodeInitializationManager())
                .build(viewState, element, shouldDisableBlock);
    }

    /**
     * Holds the three per-screen collaborators so the private helpers and click lambdas can reach
     * them without passing them through every call.
     */
    @RequiredArgsConstructor
    private class ViewBuilder {

        private final NodeRegistry nodeRegistry;
        private final ElementActionHandler actionHandler;
        private final NodeInitializationManager nodeInitializationManager;

        /**
         * First computes the header text and validity from the view state's context errors, then
         * assembles the layout, then wraps it for delayed attachment.
         */
        public Node build(ProtocolStepsViewState viewState,
                          ProtocolCreationElement element,
                          boolean shouldDisableBlock) {

            var plate = element.plate();
            boolean isPlateEmpty = plate.isEmpty();
            // An empty plate shows a blank header instead of reading plateName from a plate that
            // has none.
            String plateName = Boolean.TRUE.equals(isPlateEmpty) ?
                    "" :
                    plate.plateName();
            List<ContextError> errors = viewState.contextErrors();
            // Any one of the five error checks marks the section invalid. The || stops at the
            // first match, so the later streams are skipped. Invalid switches the identifier to
            // errorStateContainer and the style class to overflown.
            boolean isPlateNotValid = isPlateLabwareNotFound(errors, plate) ||
                    isIncompatibleWithPlate(errors, element) ||
                    isAdapterNotFound(errors, element) ||
                    isInsufficientLoadingSpace(errors, plate) ||
                    isExceededMaximumVolume(errors, element);
            // The horizontal grow region pushes the options menu to the right edge. The vertical
            // grow region pushes the footer to the bottom. In the footer, another grow region
            // keeps the well preview on the left and the define button on the right.
            var plateSectionView = QVBox.vbox(
                    QHBox.hbox(
                            QLabel.header4(TextUtils.bindString(plateName))
                                    .styleClasses("plate-name"),
                            QRegion.region().horizontalGrow(Priority.ALWAYS),
                            plateOptionMenu(element, shouldDisableBlock)),
                    QRegion.region().verticalGrow(Priority.ALWAYS),
                    QHBox.hbox(
                            conditionalNode(!isPlateEmpty && !shouldDisableBlock, () -> plateWellView.build(element, viewState)),
                            QRegion.region().horizontalGrow(Priority.ALWAYS),
                            definePlateButton(viewState.getBlockForElement(element), element, shouldDisableBlock)
                    ).styleClasses("plate-section-footer")
            )
                    .identifier(isPlateNotValid ? "errorStateContainer" : "plateSectionContainer")
                    .styleClasses(isPlateEmpty ? "empty-plate-section-view" : "defined-plate-section-view",
                            isPlateNotValid ? "overflown" : "in-limit",
                            shouldDisableBlock ? "disabled" : "enabled");

            // the placeholder keeps a fixed height and takes part in layout until the real node is attached
            return delayedSceneAttachment(plateSectionView)
                    .registered(nodeInitializationManager)
                    .onInit(nodeRegistry::replaceRegisteredNode)
                    .extract(nodeRegistry::registerConsumableNode)
                    .height(plateNodeSizeProvider.calculate(element));
        }

        /**
         * Matches by plate type id, not by element, so every plate whose plateTypeId equals the
         * error's type is flagged. Objects.equals means two null ids also count as a match.
         */
        private boolean isPlateLabwareNotFound(List<ContextError> errors, ProtocolCreationPlate plate) {
            return errors.stream()
                    .filter(PlateLabwareNotFoundContextError.class::isInstance)
                    .map(PlateLabwareNotFoundContextError.class::cast)
                    .anyMatch(contextError -> Objects.equals(contextError.getType(), plate.plateTypeId()));
        }

        /**
         * Uses reference equality, so only the exact element instance stored in the error matches;
         * an equal but distinct element object does not.
         */
        private boolean isAdapterNotFound(List<ContextError> errors, ProtocolCreationElement element) {
            return errors.stream()
                    .filter(AdapterLabwareNotFoundContextError.class::isInstance)
                    .map(AdapterLabwareNotFoundContextError.class::cast)
                    .anyMatch(contextError -> contextError.element() == element);
        }

        /**
         * Also compares by reference: the error must hold this very element instance.
         */
        private boolean isIncompatibleWithPlate(List<ContextError> errors, ProtocolCreationElement element) {
            return errors.stream()
                    .filter(LabwareCompatibilityForPlateContextError.class::isInstance)
                    .map(LabwareCompatibilityForPlateContextError.class::cast)
                    .anyMatch(contextError -> contextError.getElement() == element);
        }

        /**
         * Each error carries a collection of loading-position sets. The plate is flagged when its
         * own loadingPositions value is contained, by equals, in any error's collection.
         */
        private boolean isInsufficientLoadingSpace(List<ContextError> errors, ProtocolCreationPlate plate) {
            return errors.stream()
                    .filter(InsufficientLoadingSpaceForPlateContextError.class::isInstance)
                    .map(InsufficientLoadingSpaceForPlateContextError.class::cast)
                    .map(InsufficientLoadingSpaceForPlateContextError::loadingPositionSets)
                    .anyMatch(loadingPositions -> loadingPositions.contains(plate.loadingPositions()));
        }

        /**
         * Reference comparison again, so the volume error applies only to the element instance it
         * was raised for.
         */
        private boolean isExceededMaximumVolume(List<ContextError> errors, ProtocolCreationElement element) {
            return errors.stream()
                    .filter(ExceedMaximumVolumeContextError.class::isInstance)
                    .map(ExceedMaximumVolumeContextError.class::cast)
                    .anyMatch(contextError -> contextError.element() == element);
        }

        /**
         * Edit is offered only when the element has a plate. Duplicate, rearrange and delete are
         * always added, so the menu holds three or four items. shouldDisableBlock disables the
         * whole menu rather than single items, and each item logs the click before calling the
         * action handler.
         */
        private MoreOptionsMenu plateOptionMenu(ProtocolCreationElement element,
                                                boolean shouldDisableBlock) {
            var items = new ArrayList<OptionItem>();
            if (element.hasPlate()) {
                items.add(new OptionItem(getString(EDIT_PLATE), Icons.EDIT, () -> {
                    log.info("Edit plate clicked");
                    actionHandler.onEditPlate(element);
                }));
            }
            items.add(new OptionItem(getString(DUPLICATE_PLATE), Icons.DUPLICATE, () -> {
                log.info("Duplicate plate clicked");
                actionHandler.onDuplicatePlate(element);
            }));
            items.add(new OptionItem(getString(REARRANGE_PLATE), Icons.UNFOLD_MORE, () -> {
                log.info("Reorder plates clicked");
                actionHandler.onReorder(element);
            }));
            items.add(new OptionItem(getString(DELETE_PLATE), Icons.DELETE, () -> {
                log.info("Delete plate clicked");
                actionHandler.onDeleteElement(element);
            }));
            return MoreOptionsMenu.optionsMenuSmall(items.toArray(OptionItem[]::new))
                    .disabled(shouldDisableBlock)
                    .styleClass("options-menu")
                    .identifier("plateOptionMenuButton");
        }

        /**
         * With a plate present, an empty HBox fills the footer slot instead of the button.
         * Otherwise the button passes the element's block, looked up from the view state, together
         * with the element to onDefinePlate.
         */
        private Node definePlateButton(ProtocolCreationBlock block,
                                       ProtocolCreationElement element,
                                       boolean shouldDisableBlock) {
            if (element.hasPlate()) {
                return QHBox.hbox();
            } else {
                return CommonViews.newElementButton(
                        getString(DEFINE_PLATE),
                        () -> {
                            log.info("Define plate button clicked");
                            actionHandler.onDefinePlate(block, element);
                        })
                        .disabled(shouldDisableBlock)
                        .styleClasses("define-plate-button")
                        .identifier("definePlateButton");
            }
        }

    }
}
