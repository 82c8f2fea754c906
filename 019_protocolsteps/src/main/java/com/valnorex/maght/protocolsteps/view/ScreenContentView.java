/*
 * Chooses the main content of the protocol steps screen from the view state. Without a prep cover
 * it shows an information line and a button to add one. With a prep cover it shows the worktable
 * built by WorktableView, preceded by a hint to create steps while no elements exist.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.PrepCoverActionHandler;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;

import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.INFO_CREATE_PROTOCOL;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.INFO_CREATE_STEPS;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PREP_COVER;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;

@Component
@RequiredArgsConstructor
public class ScreenContentView extends BaseView {

    private final WorktableView worktableView;

    public Node build(final ScreenData screenData,
                      final ProtocolStepsViewState viewState) {
        // The handler from ScreenData is stored as a PrepCoverActionHandler, so its type must be
        // one. A new ScreenBuilder is made for every call.
        return new ScreenBuilder(screenData, screenData.actionHandler()).build(viewState);
    }

    @AllArgsConstructor
    private class ScreenBuilder {
        private final ScreenData screenData;

        private final PrepCoverActionHandler actionHandler;

        public Node build(final ProtocolStepsViewState viewState) {
            // hasPrepCover alone decides which screen is built, so this path builds the worktable
            // only after a prep cover exists.
            return viewState.hasPrepCover() ? editingScreen(viewState) : initialScreen();
        }

        private QVBox initialScreen() {
            return QVBox.vbox(
                    informationLabel(INFO_CREATE_PROTOCOL),
                    prepCoverAddingBlock()
            ).id("InitialScreen");
        }

        private Node editingScreen(final ProtocolStepsViewState viewState) {
            return QVBox.vbox(
                    conditionalNode(!viewState.hasElements(),
                            () -> informationLabel(INFO_CREATE_STEPS)),
                    worktableView.build(screenData, viewState)
            ).id("EditingScreen");
        }

        /**
         * An info icon followed by secondary-styled body text resolved from the given string id.
         */
        private QHBox informationLabel(final StringId label) {
            return QHBox.hbox(
                    QIcon.icon(Icons.INFO),
                    QLabel.body1(getString(label))
                            .styleClasses("secondary-label")
            ).styleClasses("information-label-block");
        }

        /**
         * The add button calls onAddPrepCover on the stored handler.
         */
        private Node prepCoverAddingBlock() {
            return QHBox.hbox(
                    CommonViews.newElementButton(getString(PREP_COVER),
                                    actionHandler::onAddPrepCover)
                            .identifier("prepCoverButton")
                            .styleClasses("prep-cover-adding-button")
            ).styleClasses("prep-cover-adding-block");
        }
    }
}
