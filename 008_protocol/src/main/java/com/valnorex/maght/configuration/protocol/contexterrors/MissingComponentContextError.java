/*
 * Sealed group for missing plate, missing step, and step operations errors.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

public sealed interface MissingComponentContextError extends ContextError permits PlateMissingContextError, StepMissingContextError, StepOperationsContextError {
}
