/*
 * Static helper that builds the horizontal panel shown over the step being reordered: the given
 * name label, a growing spacer, then move down and move up buttons. Each button calls the matching
 * ReorderingActionHandler method. It is disabled when the view state's ReorderingStrategy reports
 * that move impossible for the current block list.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.ReorderingStrategy;
import com.valnorex.maght.protocolsteps.actionhandlers.ReorderingActionHandler;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QRegion;

import java.util.List;

import javafx.scene.layout.Priority;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@UtilityClass
final class ReorderingPanelView {

    /**
     * The down button uses the EXPAND_MORE icon and the up button EXPAND_LESS. canMoveDown and
     * canMoveUp are evaluated once, when the panel is built, so the enabled state follows a move
     * only after the panel is rebuilt.
     */
    public static QHBox reorderingPanel(final ProtocolStepsViewState viewState,
                                        final QLabel nameLabel,
                                        final ReorderingActionHandler actionHandler) {
        List<ProtocolCreationBlock> blocks = viewState.blocks();
        ReorderingStrategy reorderingStrategy = viewState.reorderingStrategy();
        return QHBox.hbox(
                nameLabel,
                QRegion.region().horizontalGrow(Priority.ALWAYS),
                QButton.secondaryIconButton(Icons.EXPAND_MORE,
                                event -> {
                                    log.info("Move down button clicked");
                                    actionHandler.onMoveDown();
                                }).disabled(!reorderingStrategy.canMoveDown(blocks))
                        .id("MoveDownButton")
                        .identifier("reorderDownButton"),
                QButton.secondaryIconButton(Icons.EXPAND_LESS,
                                event -> {
                                    log.info("Move up button clicked");
                                    actionHandler.onMoveUp();
                                }).disabled(!reorderingStrategy.canMoveUp(blocks))
                        .id("MoveUpButton")
                        .identifier("reorderUpButton")
        );
    }

}
