/*
 * Turns a folder path string into a Path and makes sure that directory exists through
 * DirectoryCreator before returning it.
 */
package com.valnorex.maght.io;

import java.nio.file.Path;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class PathCreator {

    private final DirectoryCreator directoryCreator;

    public Path createPath(String folderPath) {
        return directoryCreator.createDirectoryIfNotExist(Path.of(folderPath));
    }
}
