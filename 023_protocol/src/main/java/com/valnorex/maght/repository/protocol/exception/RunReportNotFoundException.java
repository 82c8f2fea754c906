/*
 * Unchecked exception whose message embeds the missing run report id, e.g. "r1" gives "Run report
 * with id r1 not found".
 */
package com.valnorex.maght.repository.protocol.exception;

public class RunReportNotFoundException extends RuntimeException {

    private static final String ERROR_MESSAGE = "Run report with id %s not found";

    public RunReportNotFoundException(String runReportId) {
        super(String.format(ERROR_MESSAGE, runReportId));
    }

}
