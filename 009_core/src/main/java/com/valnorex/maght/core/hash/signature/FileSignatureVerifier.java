package com.valnorex.maght.core.hash.signature;

import lombok.experimental.UtilityClass;

/**
 * Stand-in: the project holds no key to check protocol signatures with, and none is made here.
 * Every signature is refused, so signed files are rejected; checksummed files are not affected.
 */
@UtilityClass
public class FileSignatureVerifier {

    public static boolean isFileSignatureValid(final byte[] content, final String signature) {
        return false;
    }
}
