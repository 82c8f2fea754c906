package com.valnorex.maght.core.hash;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A file's hash line and the content before it.
 */
@Getter
@RequiredArgsConstructor
public class FileData {

    private final String hash;

    private final byte[] contentWithoutHash;
}
