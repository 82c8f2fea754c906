/*
 * Builds the action bar nodes for a protocol creation frame: an empty steps box and a default bar
 * with Close, Save as and Save buttons, and keeps references to both boxes for the getters.
 * actionBarChildren registers a callback on the view model so that the Save button's visibility
 * follows the Valnorex protocol flag. Save writes straight to the view model's protocol file path
 * when one is set. Otherwise Save, like Save as, opens a save file picker seeded from the last
 * used directory and the view model's file name, then saves the chosen file and passes it to the
 * last used directory provider. Prototype scope gives each lookup its own instance, so the held
 * boxes and flag are not shared between frames.
 */
package com.valnorex.maght.uicomponents;

import static com.valnorex.maght.uicomponents.ProtocolEditorStringId.CLOSE_EDITOR;
import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryButton;
import static com.valnorex.maght.uicomponents.QHBox.hbox;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationActionBarChildrenProvider;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewModel;
import com.valnorex.maght.protocolcreationframe.SaveAndExportProtocol;
import com.valnorex.maght.uicomponents.filepicker.FilePickerConfig;
import com.valnorex.maght.uicomponents.filepicker.LastUsedDirectoryProvider;
import com.valnorex.maght.uicomponents.filepicker.QFilePicker;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import io.micrometer.common.util.StringUtils;

import java.io.File;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import lombok.val;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Common implementation for protocol creation action bar children provider.
 */
@Slf4j
@Primary
@RequiredArgsConstructor
@Component("ProtocolEditorProtocolCreationActionBarChildrenProvider")
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProtocolCreationActionBarChildrenProviderImpl implements ProtocolCreationActionBarChildrenProvider {

    private final StringProvider stringProvider;
    private final FilePickerConfig defaultFilePickerConfig;
    private final LastUsedDirectoryProvider lastUsedDirectoryProvider;
    private final StageObserver stageObserver;
    /**
     * Starts false, so the Save button is shown until the view model reports a Valnorex protocol.
     * While this is true, the Save button is hidden and only Save as stays available.
     */
    private final BooleanProperty isValnorexProtocol = new SimpleBooleanProperty(false);

    /**
     * Assigned through extract while actionBarChildren builds the nodes, so both getters return
     * null until that method has run.
     */
    @Getter private QHBox protocolStepsActionBar;
    @Getter private QHBox defaultActionBar;

    /**
     * Hands the buttons a binding rather than a resolved string, so each label is taken from the
     * provider's binding for that id.
     */
    protected StringBinding getString(StringId stringId, Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args);
    }

    @Override
    public Node[] actionBarChildren(ProtocolCreationFrameViewModel viewModel) {
        // Registered before the nodes are built, so the hidden binding on the Save button reacts
        // to each flag value the view model reports.
        viewModel.setOnIsValnorexProtocolChanged(isValnorexProtocol::set);
        return new Node[]{
            hbox().id("StepsButtonsBox").extract(box -> protocolStepsActionBar = (QHBox) box),
            hbox(
                secondaryButton(getString(CLOSE_EDITOR),
                    event -> {
                        log.info("Close button clicked");
                        viewModel.closeEditor();
                    }
                ).identifier("closeEditorButton").id("CloseButton"),
                secondaryButton(getString(CoreStringId.SAVE_AS),
                    event -> {
                        log.info("Save as button clicked");
                        pickFileToExportProtocol(viewModel, true);
                    }
                ).identifier("saveAsButton").id("SaveButton"),
                primaryButton(getString(CoreStringId.SAVE),
                    event -> {
                        log.info("Save button clicked");
                        // Save has no picker of its own: it reuses the stored path when there is
                        // one and otherwise falls back to the same picker as Save as.
                        checkProtocolFileAndExport(viewModel);
                    }
                ).identifier("saveButton").id("SaveButton").hidden(isValnorexProtocol)
            ).id("DefaultActionBar").extract(box -> defaultActionBar = (QHBox) box)
        };
    }

    /**
     * The blank check treats null, empty and whitespace-only paths alike; for example, a path of
     * two spaces opens the picker as a first save with createCopy false.
     */
    private void checkProtocolFileAndExport(ProtocolCreationFrameViewModel viewModel) {
        val protocolFilePath = viewModel.getProtocolFilePath();
        if (StringUtils.isNotBlank(protocolFilePath)) {
            val file = new File(protocolFilePath);
            // The second flag is true only on this path, where the file comes from the view model
            // and not from the picker; the third flag holds the createCopy value, false here.
            viewModel.saveProtocol(new SaveAndExportProtocol(file, true, false));
            lastUsedDirectoryProvider.updateCurrentDirectory(file);
        } else {
            pickFileToExportProtocol(viewModel, false);
        }
    }

    /**
     * createCopy is true for Save as and false when Save falls back here; if the picker returns no
     * file, ifPresent skips both the save and the directory update.
     */
    private void pickFileToExportProtocol(ProtocolCreationFrameViewModel viewModel, boolean createCopy) {
        val fileName = viewModel.getFileName();
        QFilePicker.saveFile(stageObserver.getStage(), createFilePickerConfig(fileName)).ifPresent(file -> {
            viewModel.saveProtocol(new SaveAndExportProtocol(file, false, createCopy));
            lastUsedDirectoryProvider.updateCurrentDirectory(file);
        });
    }

    /**
     * toBuilder starts from a copy of the injected defaults, so only the title, initial directory
     * and file name change and the shared config is left as it was.
     */
    private FilePickerConfig createFilePickerConfig(String fileName) {
        return defaultFilePickerConfig.toBuilder()
            .title(QFilePicker.getDefaultSaveTitle())
            .initialDirectory(lastUsedDirectoryProvider.getValidDirectory())
            .fileName(fileName)
            .build();
    }
}
