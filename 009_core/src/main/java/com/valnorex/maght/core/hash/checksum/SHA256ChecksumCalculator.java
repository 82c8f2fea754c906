/*
 * Hex checksum calculator fixed to SHA-256, producing 64 lowercase hex characters.
 */
package com.valnorex.maght.core.hash.checksum;

class SHA256ChecksumCalculator extends HexChecksumCalculator {

    private static final String ALGORITHM = "SHA-256";

    SHA256ChecksumCalculator() {
        super(ALGORITHM);
    }

}
