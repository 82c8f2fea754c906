/*
 * Text keys for the screen's three labels. Each constant exposes its key string through the
 * generated getter, which satisfies StringId.
 */
package com.valnorex.maght.addstepoperations;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
enum AddStepOperationsStringId implements StringId {
  ALL_OPERATIONS("add_step_operations_all_operations"),
  ADDED_OPERATIONS("add_step_operations_added_operations"),
  OPERATIONS_FOR_STEP("add_step_operations_operations_for_step");

  @Getter
  private final String id;
}
