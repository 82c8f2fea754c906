/*
 * Classifies log events by checking whether the level is ERROR or more severe, and by searching
 * the thrown exception's cause chain for an IdentifiableError.
 */
package com.valnorex.maght.logger.resolver.utils;

import com.valnorex.maght.logger.error.IdentifiableError;

import java.util.Optional;

import lombok.experimental.UtilityClass;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;

@UtilityClass
public class LogUtils {

    public static boolean isErrorLog(LogEvent logEvent) {
        return logEvent.getLevel().isMoreSpecificThan(Level.ERROR);
    }

    public static Optional<IdentifiableError> findIdentifiableError(LogEvent logEvent) {
        // The search starts at the outermost throwable and returns the first match. An event with
        // nothing thrown yields an empty Optional.
        for (Throwable cause = logEvent.getThrown(); cause != null; cause = cause.getCause()) {
            if (cause instanceof IdentifiableError identifiableError) {
                return Optional.of(identifiableError);
            }
        }
        return Optional.empty();
    }
}
