/*
 * Contract a stepper uses to count steps and to create step and separator views.
 */
package com.valnorex.maght.uicomponents.stepper;

import javafx.scene.Node;

public interface StepListAdapter<T> {

  void setData(T data);

  int getStepsCount();

  StepView createView(int stepNumber);

  Node getSeparatorView();
}
