/*
 * Shared helpers for readers that load files into FileResource objects. One helper lists the
 * entries of a directory that match a glob and maps each path through a caller-supplied function.
 * Another reads a whole file into memory. Every IOException is logged and rethrown as
 * IllegalStateException, so callers only see unchecked failures.
 */
package com.valnorex.maght.io;

import com.valnorex.maght.core.dto.FileResource;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class BaseInputReader {

    /**
     * XML_GLOB_SYNTAX carries the glob: prefix for use with a PathMatcher. The other constants are
     * bare patterns, as Files.newDirectoryStream expects.
     */
    protected static final String XML_GLOB_SYNTAX = "glob:**.xml";
    protected static final String MP3_GLOB = "*.mp3";
    protected static final String LABWARE_PACKAGE_GLOB = "*.qsplw";
    protected static final String PROTOCOL_GLOB = "*.qspp";

    protected FileResource createFileResource(Path filePath) {

        try {
            return new FileResource(filePath, Files.readAllBytes(filePath));
        } catch (IOException exception) {
            log.error("An unexpected error occurred while creating file resource", exception);
            throw new IllegalStateException(exception);
        }
    }

    protected String getFileName(Path filePath) {
        return filePath.getFileName().toString();
    }

    protected <T> List<T> readFilesFromInputPath(Path inputPath, String glob, Function<Path, T> filePathFunction) {

        try {
            List<T> files = new ArrayList<>();

            // Only the direct entries of inputPath whose names match are visited. The stream is
            // closed before the list is returned. If the function throws, nothing is returned.
            try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(inputPath, glob)) {
                directoryStream.forEach(filePath -> {
                    T fileObject = filePathFunction.apply(filePath);
                    files.add(fileObject);
                });
            }

            return files;
        } catch (IOException exception) {
            log.error("An unexpected error occurred while getting files from input file", exception);
            throw new IllegalStateException(exception);
        }
    }
}
