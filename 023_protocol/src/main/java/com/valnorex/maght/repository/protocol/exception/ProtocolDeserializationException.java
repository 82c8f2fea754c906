/*
 * Unchecked wrapper for a failed protocol deserialization; it keeps the underlying cause and adds
 * a fixed message.
 */
package com.valnorex.maght.repository.protocol.exception;

public class ProtocolDeserializationException extends RuntimeException {

    public ProtocolDeserializationException(Throwable cause) {
        super("Protocol deserialization failed", cause);
    }

}
