/*
 * Carries no data; the record type alone is the report.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

public record InsufficientLoadingSpaceForPrepCoverContextError() implements ContextError {
}
