package com.valnorex.maght.collectbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;

import lombok.Builder;

/**
 * Default state carries a null operation until initialize or a setter supplies one.
 */
@Builder(toBuilder = true)
record CollectBeadsOperationViewState(CollectBeadsOperation operation) {
}
