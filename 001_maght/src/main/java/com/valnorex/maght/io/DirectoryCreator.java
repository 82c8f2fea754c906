/*
 * Creates a single directory level when the path does not exist and returns that path; an existing
 * path is returned unchanged. Files.createDirectory creates no parents, so a missing parent raises
 * DirectoryCreationException.
 */
package com.valnorex.maght.io;

import com.valnorex.maght.io.exception.DirectoryCreationException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.stereotype.Component;

@Component
class DirectoryCreator {

    public Path createDirectoryIfNotExist(Path directoryPath) {

        // notExists is also false when the status cannot be determined. In that case, as with a
        // path that is a regular file, the path is returned unchecked.
        if (Files.notExists(directoryPath)) {
            return createDirectoryInternally(directoryPath);
        }

        return directoryPath;
    }

    private Path createDirectoryInternally(Path directoryPath) {

        try {
            return Files.createDirectory(directoryPath);
        } catch (IOException exception) {
            throw new DirectoryCreationException(directoryPath, exception);
        }
    }
}
