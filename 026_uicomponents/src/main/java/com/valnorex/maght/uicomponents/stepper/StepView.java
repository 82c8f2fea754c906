/*
 * Renders one step as a box whose content and CSS pseudo-class follow its StepState. updateState
 * first switches the pseudo-class, then replaces the children with the content for that state.
 * Subclasses change the look by overriding the three content methods.
 */
package com.valnorex.maght.uicomponents.stepper;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QCircle;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.TextUtils;

import java.util.List;

import javafx.css.PseudoClass;
import javafx.scene.Node;

public class StepView extends QHBox {

  private static final List<StepState> STATE_STYLES = List.of(
      StepState.DEFAULT,
      StepState.ACTIVE,
      StepState.FINISHED
  );

  private final int stepNumber;

  /**
   * Adds no children itself; the factory sets the first state afterwards, so subclass overrides
   * never run before their own fields are assigned.
   */
  protected StepView(int stepNumber) {
    this.stepNumber = stepNumber;
    styleClasses("q-step");
  }

  public StepView state(StepState state) {
    this.updateState(state);
    return this;
  }

  public void updateState(StepState state) {
    this.setExcludingPseudoClass(state);
    switch (state) {
      case DEFAULT -> this.getChildren().setAll(defaultStepContent());
      case ACTIVE -> this.getChildren().setAll(activeStepContent());
      case FINISHED -> this.getChildren().setAll(finishedStepContent());
      default -> throw new IllegalStateException("Unexpected step state: " + state);
    }
  }

  /**
   * Turns on only the pseudo-class of the given state and turns the other two off, so for ACTIVE
   * the step matches :active but not :default or :finished.
   */
  private void setExcludingPseudoClass(StepState classToSet) {
    STATE_STYLES
        .forEach(
            pseudoClass -> this.pseudoClassStateChanged(
                PseudoClass.getPseudoClass(pseudoClass.getId()),
                pseudoClass.equals(classToSet)
            )
        );
  }

  protected Node defaultStepContent() {
    return QStackPane.stackPane(
        QCircle.circle(10.0),
        QLabel.header5(TextUtils.bindString(String.valueOf(stepNumber))).styleClasses("number-label")
    );
  }

  protected Node activeStepContent() {
    return defaultStepContent();
  }

  protected Node finishedStepContent() {
    return QIcon.icon(Icons.CHECKMARK);
  }

  public static StepView stepView(int stepNumber) {
    return new StepView(stepNumber).state(StepState.DEFAULT);
  }
}
