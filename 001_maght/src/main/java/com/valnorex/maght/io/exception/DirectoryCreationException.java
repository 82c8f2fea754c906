/*
 * An unchecked exception for a failed directory creation. Its message contains the directory path,
 * and the original error is kept as the cause.
 */
package com.valnorex.maght.io.exception;

import java.nio.file.Path;

public class DirectoryCreationException extends RuntimeException {

    private static final String ERROR_MESSAGE = "An unexpected error has occurred while creating directory %s";

    public DirectoryCreationException(Path directoryPath, Throwable cause) {
        super(String.format(ERROR_MESSAGE, directoryPath), cause);
    }
}
