/*
 * Carries a set of plate loading position sets rather than any element or block.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.Set;

public record InsufficientLoadingSpaceForPlateContextError(Set<Set<PlateLoadingPosition>> loadingPositionSets) implements ContextError {
}
