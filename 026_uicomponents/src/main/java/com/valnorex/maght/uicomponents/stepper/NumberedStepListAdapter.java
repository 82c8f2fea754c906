/*
 * Supplies a stepper with a plain count of numbered steps: each step view shows only its number,
 * and every gap between steps gets a separator box styled as a numbered separator.
 */
package com.valnorex.maght.uicomponents.stepper;

import com.valnorex.maght.uicomponents.QHBox;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class NumberedStepListAdapter implements StepListAdapter<Integer> {

  private int stepsNumber;

  @Override
  public void setData(Integer stepsNumber) {
    this.stepsNumber = stepsNumber;
  }

  @Override
  public int getStepsCount() {
    return stepsNumber;
  }

  @Override
  public StepView createView(int stepNumber) {
    return StepView.stepView(stepNumber);
  }

  @Override
  public Node getSeparatorView() {
    return QHBox.hbox()
        .styleClasses("numbered-step-separator");
  }
}
