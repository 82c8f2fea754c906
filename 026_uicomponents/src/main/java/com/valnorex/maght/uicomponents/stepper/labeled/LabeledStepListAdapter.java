/*
 * Supplies a stepper with one labeled step per StringBinding in the list, so an empty list gives
 * no steps; each view pairs the step's number or checkmark with its label.
 */
package com.valnorex.maght.uicomponents.stepper.labeled;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.stepper.StepListAdapter;
import com.valnorex.maght.uicomponents.stepper.StepView;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class LabeledStepListAdapter implements StepListAdapter<List<StringBinding>> {

  private List<StringBinding> labels;

  @Override
  public void setData(List<StringBinding> labels) {
    this.labels = labels;
  }

  @Override
  public int getStepsCount() {
    return labels.size();
  }

  @Override
  public StepView createView(int stepNumber) {
    return LabeledStepView.labeledStepView(stepNumber, getStepLabel(stepNumber));
  }

  @Override
  public Node getSeparatorView() {
    return QHBox.hbox()
        .styleClasses("labeled-step-separator");
  }

  /**
   * Step numbers start at 1 while the list starts at 0: step 1 reads labels.get(0).
   */
  private StringBinding getStepLabel(int stepNumber) {
    return labels.get(stepNumber - 1);
  }
}
