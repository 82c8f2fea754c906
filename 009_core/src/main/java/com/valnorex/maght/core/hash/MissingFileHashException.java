/*
 * Unchecked signal that a file's last line fails the hash pattern.
 */
package com.valnorex.maght.core.hash;

public class MissingFileHashException extends RuntimeException {
}
