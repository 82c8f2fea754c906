/*
 * Immutable state holding the one operation being edited; toBuilder lets the view model replace
 * it.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;

import lombok.Builder;

@Builder(toBuilder = true)
record DipBeadsOperationViewState(DipBeadsOperation operation) {
}
