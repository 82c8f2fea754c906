package com.valnorex.maght.uicomponents.filepicker;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

import lombok.Builder;
import lombok.Singular;

/**
 * Configuration for a file picker dialog.
 *
 * @param title            Title of dialog
 * @param fileName         Initial file name to save
 * @param extensionFilters Filters to configure displayed extensions
 * @param initialDirectory The initial directory to display
 */
@Builder(toBuilder = true)
public record FilePickerConfig(String title, String fileName, @Singular List<FileChooser.ExtensionFilter> extensionFilters, File initialDirectory) {

}
