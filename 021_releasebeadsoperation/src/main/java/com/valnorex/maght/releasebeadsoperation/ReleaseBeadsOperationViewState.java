/*
 * Holds a release-beads operation and its plate data together as one immutable record.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;

import lombok.Builder;

/**
 * toBuilder() gives a builder prefilled with both fields, so one field can change.
 */
@Builder(toBuilder = true)
record ReleaseBeadsOperationViewState(ReleaseBeadsOperation operation, PlateData plateData) {
}
