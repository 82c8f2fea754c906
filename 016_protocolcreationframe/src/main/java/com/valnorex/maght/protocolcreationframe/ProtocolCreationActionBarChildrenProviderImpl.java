/*
 * Builds the editor's action bar as two horizontal boxes: an empty one kept as
 * protocolStepsActionBar, which this class never fills, and the default bar with Close and Save
 * buttons wired to the view model. extract stores each box in a field while the node tree is
 * built. Both getters therefore return null until actionBarChildren has run, and each call
 * replaces them with the new boxes.
 */
package com.valnorex.maght.protocolcreationframe;

import static com.valnorex.maght.uicomponents.QHBox.hbox;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name, which lookups by name must use.
 */
@Component("MAGHTSWProtocolCreationActionBarChildrenProvider")
@Slf4j
@RequiredArgsConstructor
public class ProtocolCreationActionBarChildrenProviderImpl implements ProtocolCreationActionBarChildrenProvider {

    @Autowired
    private final StringProvider stringProvider;

    @Getter
    private QHBox protocolStepsActionBar;
    @Getter
    private QHBox defaultActionBar;

    /**
     * Looks up a localized binding by the string id's getId(); args fill the text's placeholders.
     */
    protected StringBinding getString(final StringId stringId, Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args);
    }

    @Override
    public Node[] actionBarChildren(ProtocolCreationFrameViewModel viewModel) {

        return new Node[]{
                hbox()
                        .id("StepsButtonsBox")
                        .extract(node -> this.protocolStepsActionBar = (QHBox) node),

                hbox(
                        // Close editor
                        QButton.secondaryButton(getString(CoreStringId.CLOSE),
                                event -> {
                                    log.info("Close button clicked");
                                    // Closing is left entirely to the view model; nothing is
                                    // checked here.
                                    viewModel.closeEditor();
                                }
                        )
                                .identifier("closeEditorButton")
                                .id("CloseButton"),

                        // Save protocol
                        QButton.primaryButton(getString(CoreStringId.SAVE),
                                event -> {
                                    log.info("Save button clicked");
                                    // A new SaveProtocol is created on each click and handed to
                                    // the view model.
                                    viewModel.saveProtocol(new SaveProtocol());
                                }
                        )
                                .identifier("saveButton")
                                .id("SaveButton")
                )
                        .id("DefaultActionBar")
                        .extract(node -> this.defaultActionBar = (QHBox) node)
        };
    }
}
