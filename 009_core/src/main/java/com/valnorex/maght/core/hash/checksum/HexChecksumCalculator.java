/*
 * Shared base for digest calculators that return lowercase hex text. The MessageDigest is looked
 * up once in the constructor and reused for every call. An unknown algorithm is logged and
 * rethrown as IllegalStateException.
 */
package com.valnorex.maght.core.hash.checksum;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import lombok.extern.slf4j.Slf4j;

@Slf4j
abstract class HexChecksumCalculator implements ChecksumCalculator {

    private static final HexFormat HEX_FORMAT = HexFormat.of();

    private final MessageDigest messageDigest;

    HexChecksumCalculator(final String algorithm) {
        try {
            this.messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException exception) {
            log.error("An unexpected error has occurred while creating message digest", exception);
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public String calculateChecksum(final byte[] content) {
        // digest() resets the MessageDigest after each call, so consecutive checksums do not
        // affect each other.
        byte[] hash = messageDigest.digest(content);
        // Two hex characters per byte with no separators; byte 0x0A becomes "0a".
        return HEX_FORMAT.formatHex(hash);
    }

}
