/*
 * Keys for the wait screen's own texts, which the screen resolves through getString; Lombok
 * generates getId and a private constructor for each key.
 */
package com.valnorex.maght.waitoperation;

import static lombok.AccessLevel.PRIVATE;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = PRIVATE)
enum WaitOperationStringId implements StringId {

  MAGNETS_IN("wait_operation_magnets_in"),
  MINUTES("wait_operation_minutes"),
  SECONDS("wait_operation_seconds"),
  DURATION_SEPARATOR("wait_operation_duration_separator"),
  POSITION("wait_operation_position");

  private final String id;
}
