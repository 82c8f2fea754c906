/*
 * Callbacks the view model uses to report an edited operation, a delete request or a duplicate
 * request to its owner.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public interface DipBeadsChangesHandler {
    void onChange(Operation operation);

    void onDelete();

    void duplicateOperation();
}
