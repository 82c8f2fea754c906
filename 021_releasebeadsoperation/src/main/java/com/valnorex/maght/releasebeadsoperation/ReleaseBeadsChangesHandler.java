/*
 * Callbacks for reporting an edited operation, a deletion or a duplication request.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public interface ReleaseBeadsChangesHandler {
    void onChange(Operation operation);
    void onDelete();
    void duplicateOperation();
}
