/*
 * Callback through which a mix operation editor reports edits of the operation, its deletion and
 * its duplication to whoever owns it.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public interface MixChangesHandler {

    void onChange(Operation operation, MixOperationChange mixOperationChange);

    void onDelete();

    void duplicateOperation();

}
