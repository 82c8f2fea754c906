/*
 * Builds the footer at the bottom of the worktable: a button that adds a prep cover and, when the
 * view state names a plate to cool, a row showing that plate's name with a cool-after-run note. A
 * ViewBuilder gets the registry and the prep-cover action handler from ScreenData, and the whole
 * footer goes through conditionalNode, gated on not reordering. The prep cover adding block is
 * registered with the node registry.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.COOL_AFTER_RUN;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PREP_COVER;
import static com.valnorex.maght.protocolsteps.view.CommonViews.newElementButton;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static lombok.AccessLevel.PRIVATE;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.PrepCoverActionHandler;

import javafx.scene.Node;

import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
@FieldDefaults(level = PRIVATE, makeFinal = true)
class WorktableFooterView extends BaseView {

    public Node build(final ScreenData screenData, final ProtocolStepsViewState viewState) {
        return new ViewBuilder(screenData.nodeRegistry(), screenData.actionHandler())
                .build(viewState);
    }

    @AllArgsConstructor
    @FieldDefaults(level = PRIVATE, makeFinal = true)
    private class ViewBuilder {
        NodeRegistry nodeRegistry;
        PrepCoverActionHandler actionHandler;

        public Node build(final ProtocolStepsViewState viewState) {
            // The plate is read once into a local, so the null check and the lambda that builds
            // the row both see the same value.
            ProtocolCreationPlate plateToCool = viewState.plateToCool();
            return conditionalNode(!viewState.isReordering(), () -> vbox(
                    prepCoverAddingNewBlock(),
                    conditionalNode(plateToCool != null, () -> plateToCoolView(plateToCool) )
                    ).id("WorktableFooter")
            );
        }

        private Node plateToCoolView(final ProtocolCreationPlate plateToCool) {
            return hbox(
                    hbox(header4(bindString(plateToCool.plateName()))).id("PlateSection"),
                    hbox(header4(getString(COOL_AFTER_RUN))).id("InfoSection")
            ).id("PlateToCoolElement");
        }

        private Node prepCoverAddingNewBlock() {
            return hbox(
                    newElementButton(getString(PREP_COVER), () -> {
                        log.info("New prep cover button clicked");
                        actionHandler.onAddPrepCover();
                    })
                            .identifier("prepCoverButton")
                            .id("PrepCoverAddingButton"),
                    hbox().id("RightSectionPlaceholder")
            ).id("PrepCoverAddingBlock")
                    .extract(nodeRegistry::registerPrepCoverAddingBlock);
        }
    }
}
