/*
 * Turns a byte array into a checksum string, one implementation per algorithm.
 */
package com.valnorex.maght.core.hash.checksum;

@FunctionalInterface
interface ChecksumCalculator {

    String calculateChecksum(byte[] content);

}
