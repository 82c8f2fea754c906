/*
 * Unchecked error with a fixed message that does not say which check failed.
 */
package com.valnorex.maght.io.protocol.exception;

public class InvalidProtocolException extends RuntimeException {

    public InvalidProtocolException() {
        super("Invalid protocol.");
    }
}
