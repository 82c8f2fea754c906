/*
 * Enum whose constants each carry a top and a bottom float, set through the Lombok constructor and
 * read through its getters.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipLocation {
  BOTTOM(1, 2),
  MIDDLE(1, 2),
  TOP(1, 2),
  WHOLE(1, 2);

  private final float top;
  private final float bottom;
}
