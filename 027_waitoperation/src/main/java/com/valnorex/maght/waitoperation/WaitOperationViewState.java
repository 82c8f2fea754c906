/*
 * Immutable snapshot of the wait operation the screen currently renders.
 */
package com.valnorex.maght.waitoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;

import lombok.Builder;

@Builder(toBuilder = true)
record WaitOperationViewState(WaitOperation operation) {

}
