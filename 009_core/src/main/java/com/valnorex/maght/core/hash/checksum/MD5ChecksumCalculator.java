/*
 * Hex checksum calculator fixed to MD5, producing 32 hex characters.
 */
package com.valnorex.maght.core.hash.checksum;

class MD5ChecksumCalculator extends HexChecksumCalculator {

    private static final String ALGORITHM = "MD5";

    MD5ChecksumCalculator() {
        super(ALGORITHM);
    }

}
