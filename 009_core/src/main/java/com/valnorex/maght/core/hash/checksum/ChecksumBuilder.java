/*
 * Computes a hex checksum with SHA-256 or MD5, chosen through a static factory. An optional
 * String.format pattern can wrap the hex value. appendChecksum returns a new array holding the
 * original bytes followed by the formatted checksum.
 */
package com.valnorex.maght.core.hash.checksum;

import java.nio.ByteBuffer;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class ChecksumBuilder {

    private final ChecksumCalculator checksumCalculator;

    private String pattern;

    public static ChecksumBuilder sha256() {
        return new ChecksumBuilder(new SHA256ChecksumCalculator());
    }

    public static ChecksumBuilder md5() {
        return new ChecksumBuilder(new MD5ChecksumCalculator());
    }

    public ChecksumBuilder pattern(final String pattern) {
        this.pattern = pattern;
        return this;
    }

    public String getChecksum(final byte[] content) {
        String checksum = checksumCalculator.calculateChecksum(content);
        // With pattern "hash=%s" the result is "hash=" followed by the hex digest.
        return Objects.nonNull(pattern) ? String.format(pattern, checksum) : checksum;
    }

    public byte[] appendChecksum(final byte[] content) {
        // getBytes() here uses the platform default charset, unlike the UTF-8 used by the hash
        // reader.
        byte[] checksum = getChecksum(content).getBytes();
        return ByteBuffer.allocate(content.length + checksum.length)
                .put(content)
                .put(checksum)
                .array();
    }

}
