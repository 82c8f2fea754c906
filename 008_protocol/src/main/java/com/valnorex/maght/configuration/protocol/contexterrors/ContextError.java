/*
 * Sealed root of every protocol creation context error. The permits list fixes seven direct
 * subtypes, so a switch over it can be exhaustive.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

public sealed interface ContextError permits ExceedMaximumVolumeContextError, FrequencyCompatibilityContextError, InsufficientLoadingSpaceForPlateContextError, InsufficientLoadingSpaceForPrepCoverContextError, LabwareCompatibilityContextError, LabwareNotFoundContextError, MissingComponentContextError {
}
