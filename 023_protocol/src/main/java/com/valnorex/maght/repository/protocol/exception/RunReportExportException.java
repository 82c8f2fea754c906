/*
 * Unchecked wrapper for any failure during run report export, pairing the original cause with one
 * fixed message.
 */
package com.valnorex.maght.repository.protocol.exception;

public class RunReportExportException extends RuntimeException {

    private static final String ERROR_MESSAGE = "An unexpected error has occurred during run report export";

    public RunReportExportException(Throwable cause) {
        super(ERROR_MESSAGE, cause);
    }
}
