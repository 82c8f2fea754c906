/*
 * Assembles the whole worktable screen: a column header row, then a scrollable list whose body is
 * the blocks view followed by the footer view. The list's viewport has a fixed width, and its
 * height is the current scene height minus an allowance. The allowance is larger when the protocol
 * has no elements yet, and that case is also styled as centered instead of top-aligned. The
 * scrollable list is handed to the node registry.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.CONSUMABLES;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.STEPS_DURATION;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.input;
import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static lombok.AccessLevel.PRIVATE;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
@FieldDefaults(level = PRIVATE, makeFinal = true)
class WorktableView extends BaseView {

    /**
     * These are the heights subtracted from the scene height for the content outside the list. The
     * empty case uses the larger one.
     */
    private static final int CONTENT_WITHOUT_LIST_HEIGHT_EMPTY = 360;
    private static final int CONTENT_WITHOUT_LIST_HEIGHT = 200;
    private static final int VIEWPORT_WIDTH = 1161;

    WorktableFooterView worktableFooterView;
    BlocksView blocksView;
    StageObserver stageObserver;

    public Node build(final ScreenData screenData, final ProtocolStepsViewState viewState) {
        return new ScreenBuilder(screenData, screenData.nodeRegistry())
                .build(viewState);
    }

    @AllArgsConstructor
    @FieldDefaults(level = PRIVATE, makeFinal = true)
    private class ScreenBuilder {
        ScreenData screenData;
        NodeRegistry nodeRegistry;

        public Node build(final ProtocolStepsViewState viewState) {
            boolean hasElements = viewState.hasElements();
            return vbox(
                    worktableHeader(viewState),
                    scrollableList(
                            vbox(
                                    blocksView.build(screenData, viewState),
                                    worktableFooterView.build(screenData, viewState))
                                    .id("WorktableBody")
                    )
                            .setViewportWidth(VIEWPORT_WIDTH)
                            .setViewportHeight(stageObserver.getSceneHeightAsInt() - (hasElements ? CONTENT_WITHOUT_LIST_HEIGHT : CONTENT_WITHOUT_LIST_HEIGHT_EMPTY))
                            .extractScrollableList(nodeRegistry::registerList)
            ).verticalGrow(Priority.ALWAYS)
                    .id("Worktable")
                    .styleClasses(hasElements ? "top-aligned" : "centered");
        }

        private QHBox worktableHeader(final ProtocolStepsViewState viewState) {
            return hbox(
                    input(getString(CONSUMABLES)).styleClasses("consumables-column-header"),
                    input(getString(CoreStringId.STEPS)).styleClasses("steps-column-header"),
                    conditionalNode(
                            !viewState.isReordering(),
                            () -> input(getString(STEPS_DURATION))
                                    .styleClasses("step-duration-column-header")
                    )
            ).id("WorktableHeader");
        }
    }
}
