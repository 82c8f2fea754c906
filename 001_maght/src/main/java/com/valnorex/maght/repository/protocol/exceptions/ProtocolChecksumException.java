package com.valnorex.maght.repository.protocol.exceptions;

/**
 * Exception thrown when it is impossible to create a protocol checksum (serialization error).
 */
public class ProtocolChecksumException extends RuntimeException {

    /**
     * Creates a new instance of {@code ProtocolChecksumException}
     *
     * @param cause underlying cause of the exception (an exception which occurred during checksum creation)
     */
    public ProtocolChecksumException(final Throwable cause) {
        // The message is fixed, so details of the failed serialization are only reachable through
        // the cause.
        super("Failed to serialize Protocol for checksum", cause);
    }
}
