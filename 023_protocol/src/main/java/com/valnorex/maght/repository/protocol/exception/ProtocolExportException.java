/*
 * Unchecked wrapper for any failure during protocol export, pairing the original cause with one
 * fixed message.
 */
package com.valnorex.maght.repository.protocol.exception;

public class ProtocolExportException extends RuntimeException {

    private static final String ERROR_MESSAGE = "An unexpected error has occurred during protocol export";

    public ProtocolExportException(Throwable cause) {
        super(ERROR_MESSAGE, cause);
    }
}
