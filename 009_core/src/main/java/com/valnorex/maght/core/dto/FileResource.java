/*
 * Pairs a file's path with its raw bytes; the file name is the last path element.
 */
package com.valnorex.maght.core.dto;

import java.nio.file.Path;

import lombok.Data;

@Data
public class FileResource {

    private final Path filePath;

    private final byte[] content;

    public String getFileName() {
        return filePath.getFileName().toString();
    }

}
