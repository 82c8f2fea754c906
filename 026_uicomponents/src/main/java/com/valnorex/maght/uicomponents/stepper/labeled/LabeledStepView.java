/*
 * Extends the step view with a text label bound to an observable string, placed beside the number
 * circle or checkmark the base class draws. Default and finished steps use body text, and the
 * active step uses a larger header label. Each state's content is wrapped in a box styled as a
 * labeled step.
 */
package com.valnorex.maght.uicomponents.stepper.labeled;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.stepper.StepState;
import com.valnorex.maght.uicomponents.stepper.StepView;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableStringValue;
import javafx.scene.Node;

public class LabeledStepView extends StepView {

  private final ObservableStringValue stepLabel;

  protected LabeledStepView(int stepNumber, StringBinding stepLabel) {
    super(stepNumber);
    this.stepLabel = stepLabel;
  }

  /**
   * Overridden to narrow the return type, so the factory can return a LabeledStepView.
   */
  @Override
  public LabeledStepView state(StepState state) {
    this.updateState(state);
    return this;
  }

  @Override
  protected Node defaultStepContent() {
    return createLabeledStepBox(
        super.defaultStepContent(),
        QLabel.body1(this.stepLabel).styleClasses("default-step-label")
    );
  }

  @Override
  protected Node activeStepContent() {
    return createLabeledStepBox(
        super.defaultStepContent(),
        QLabel.header4(this.stepLabel)
    );
  }

  @Override
  protected Node finishedStepContent() {
    return createLabeledStepBox(
        super.finishedStepContent(),
        QLabel.body1(this.stepLabel)
    );
  }

  private QHBox createLabeledStepBox(Node... content) {
    return hbox(content)
        .styleClasses("labeled-step-box");
  }

  public static LabeledStepView labeledStepView(int stepNumber, StringBinding stepLabel) {
    return new LabeledStepView(stepNumber, stepLabel).state(StepState.DEFAULT);
  }
}
