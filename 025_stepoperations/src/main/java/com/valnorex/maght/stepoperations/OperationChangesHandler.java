/*
 * These are the callbacks an operation editor uses to report an edited operation, optionally with
 * a mix-specific change, or to delete or duplicate its operation.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.stepoperations.change.MixOperationChange;

public interface OperationChangesHandler {

    void handleChange(Operation updatedOperation);

    void handleChange(Operation updatedOperation, MixOperationChange change);

    void deleteOperation();

    void duplicateOperation();

}
