/*
 * Immutable snapshot of the editor: the mix operation being edited and the plate data it was
 * opened with.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;

import lombok.Builder;

@Builder(toBuilder = true)
record MixOperationViewState(
        MixOperation operation,
        PlateData plateData
        ) {
}
