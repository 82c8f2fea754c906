package com.valnorex.maght.uicomponents.filepicker;

import java.io.File;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * This class is used to track the last used directory by the user.
 * It will be used to set the initial directory for file picker dialogs.
 * When a file is chosen, it updates the current directory to the parent directory of the chosen file.
 */
@Component
public class LastUsedDirectoryProvider {
    /**
     * Used both as the starting directory and as the fallback whenever the stored directory is no
     * longer usable.
     */
    private static final File DEFAULT_START_DIR = new File(System.getProperty("user.home"), "");

    private File currentDirectory;

    /**
     * Creates a new instance of {@link LastUsedDirectoryProvider}.
     * The initial directory will be the user's home directory.
     */
    public LastUsedDirectoryProvider() {
        currentDirectory = DEFAULT_START_DIR;
    }

    /**
     * Retrieves the current directory, ensuring it is valid.
     * If the current directory is invalid (e.g., null or does not exist), it falls back to the default start directory.
     *
     * @return the current directory, or a fallback to the default start directory if the current directory is invalid.
     */
    public File getValidDirectory() {
        // Checked on every read because a stored directory can be deleted or replaced after it was
        // recorded; the fallback is stored so later reads return it directly.
        if ((currentDirectory == null) || (!currentDirectory.exists()) || (!currentDirectory.isDirectory())) {
            currentDirectory = DEFAULT_START_DIR;
        }
        return currentDirectory;
    }

    /**
     * Updates the current directory to the parent directory of the chosen file if the file is not null
     * and its parent directory exists.
     *
     * @param chosenFile the file chosen in a file dialog.
     */
    public void updateCurrentDirectory(File chosenFile) {
        // A null file, or one without a parent such as a bare relative name, leaves the directory
        // unchanged; the parent only has to exist.
        if (Objects.nonNull(chosenFile) && (Objects.nonNull(chosenFile.getParentFile())) && (chosenFile.getParentFile().exists())) {
            currentDirectory = chosenFile.getParentFile();
        }
    }

}
