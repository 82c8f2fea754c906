/*
 * Callbacks through which the view model reports edited operations and delete or duplicate
 * requests.
 */
package com.valnorex.maght.collectbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public interface CollectBeadsChangesHandler {

    void onChange(Operation changedOperation);

    void onDelete();

    void duplicateOperation();
}
