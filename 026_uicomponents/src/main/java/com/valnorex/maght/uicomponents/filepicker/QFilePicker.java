/*
 * Wraps the JavaFX FileChooser for open and save dialogs configured from a FilePickerConfig. Both
 * dialog methods build the chooser through createFileChooser, show it modally over the given stage
 * and turn a null result, such as a cancelled dialog, into an empty Optional. The config's
 * extension filters come first, followed by an all-files filter with a localized label. Texts are
 * taken from the string provider at call time.
 */
package com.valnorex.maght.uicomponents.filepicker;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import lombok.experimental.UtilityClass;

@UtilityClass
public class QFilePicker {
    public static Optional<File> openFile(final Stage stage, final FilePickerConfig filePickerConfig) {
        final FileChooser fileChooser = createFileChooser(filePickerConfig);
        final File choosenFile = fileChooser.showOpenDialog(stage);
        return Optional.ofNullable(choosenFile);
    }

    /**
     * Only the save dialog applies fileName as the suggested name; openFile ignores it.
     */
    public static Optional<File> saveFile(final Stage stage, final FilePickerConfig filePickerConfig) {
        final FileChooser fileChooser = createFileChooser(filePickerConfig);
        fileChooser.setInitialFileName(filePickerConfig.fileName());
        final File choosenFile = fileChooser.showSaveDialog(stage);
        return Optional.ofNullable(choosenFile);
    }

    /**
     * Config filters are added before the default one, so the "*.*" all-files entry is always last
     * in the list.
     */
    public static FileChooser createFileChooser(final FilePickerConfig filePickerConfig) {
        final FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(filePickerConfig.title());
        fileChooser.setInitialDirectory(filePickerConfig.initialDirectory());

        final ObservableList<FileChooser.ExtensionFilter> extensionFilters = fileChooser.getExtensionFilters();
        extensionFilters.addAll(filePickerConfig.extensionFilters());
        extensionFilters.addAll(getDefaultExtensionFilters());
        return fileChooser;
    }

    private static List<FileChooser.ExtensionFilter> getDefaultExtensionFilters() {
        return Collections.singletonList(new FileChooser.ExtensionFilter(
            getAllFilesExtensionText(), "*.*"
        ));
    }

    public static String getDefaultSaveTitle() {
        return getString(UiComponentsStringId.FILE_PICKER_DEFAULT_SAVE_TITLE);
    }

    public static String getDefaultOpenTitle() {
        return getString(UiComponentsStringId.FILE_PICKER_DEFAULT_OPEN_TITLE);
    }

    public static String getAllFilesExtensionText() {
        return getString(UiComponentsStringId.FILE_PICKER_ALL_FILES_EXTENSION_TEXT);
    }

    /**
     * Takes the binding's current value instead of keeping the binding, so a returned text does
     * not follow later changes of the binding.
     */
    private static String getString(final UiComponentsStringId stringId) {
        return UiSpringContext.getStringProvider().getStringBinding(stringId).get();
    }
}
