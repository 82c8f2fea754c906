/*
 * Three states a step view can show; each id names a CSS pseudo-class.
 */
package com.valnorex.maght.uicomponents.stepper;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum StepState {

  DEFAULT("default"),
  ACTIVE("active"),
  FINISHED("finished");

  final String id;
}
