/*
 * Sealed group of compatibility errors, split into the Plate and PC variants.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

public sealed interface LabwareCompatibilityContextError extends ContextError permits LabwareCompatibilityForPlateContextError, LabwareCompatibilityForPCContextError {
}
