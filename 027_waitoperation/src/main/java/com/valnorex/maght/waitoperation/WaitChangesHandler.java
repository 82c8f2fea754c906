/*
 * Callback through which the wait view model reports edits, duplicate requests and deletion to its
 * owner.
 */
package com.valnorex.maght.waitoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public interface WaitChangesHandler {

  void duplicateOperation();

  void onChange(Operation operation);

  void onDelete();
}
