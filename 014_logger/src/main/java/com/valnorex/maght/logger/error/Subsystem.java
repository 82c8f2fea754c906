/*
 * Subsystems an error can report, each with a printable name.
 */
package com.valnorex.maght.logger.error;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Subsystem {
  UNKNOWN("unknown");

  private final String printableName;
}
