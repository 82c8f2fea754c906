/*
 * Lays out a horizontal stepper whose steps and separators come from a StepListAdapter, and tracks
 * which step is active. Building the view asks the adapter for the count and creates one view per
 * step number from 1 upward. Each view is recorded in the steps list, and every step but the last
 * is wrapped with a separator. setActiveStep walks that list, so it acts on whichever views the
 * last build produced; the static factories pick a numbered or labeled adapter.
 */
package com.valnorex.maght.uicomponents.stepper;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.stepper.labeled.LabeledStepListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;

import org.jetbrains.annotations.NotNull;

public class QStepper<T> extends QHBox {

  /**
   * Holds step views in step-number order, with index 0 being step 1; rebuilt on every build and
   * read by setActiveStep.
   */
  private final List<StepView> steps = new ArrayList<>();

  private StepListAdapter<T> stepListAdapter;

  private QStepper(StepListAdapter<T> stepListAdapter) {
    styleClasses("q-stepper");
    this.stepListAdapter = stepListAdapter;
    getChildren()
        .setAll(
            buildView()
        );
  }

  private List<Node> buildView() {
    // Cleared first so views from a previous adapter are no longer reachable by setActiveStep; a
    // count of zero or less leaves it empty.
    steps.clear();
    if (this.stepListAdapter.getStepsCount() < 1) {
      return Collections.emptyList();
    }
    return IntStream.range(1, this.stepListAdapter.getStepsCount() + 1)
        .mapToObj(this::createStepElement)
        .toList();
  }

  @NotNull
  private Node createStepElement(int stepNumber) {
    QHBox stepView = hbox(
        stepListAdapter.createView(stepNumber).styleClasses("step-box")
            .extract(step -> steps.add((StepView) step))
    );
    // The last step gets no separator: with three steps, steps 1 and 2 are each paired with a
    // separator and step 3 stands alone.
    if (stepNumber == stepListAdapter.getStepsCount()) {
      return stepView;
    }
    return hbox(
        stepView,
        stepListAdapter.getSeparatorView()
    ).alignment(Pos.CENTER);
  }

  public QStepper<T> withData(StepListAdapter<T> stepListAdapter) {
    this.updateData(stepListAdapter);
    return this;
  }

  public QStepper<T> withActiveStep(int activeStep) {
    setActiveStep(activeStep);
    return this;
  }

  /**
   * Replacing the adapter rebuilds every view, so all steps return to the state their adapter
   * creates them in and any active step must be set again.
   */
  public void updateData(StepListAdapter<T> stepListAdapter) {
    this.stepListAdapter = stepListAdapter;
    this.getChildren()
        .setAll(
            buildView()
        );
  }

  public void setActiveStep(int activeStep) {
    // activeStep is 1-based. For 3, indexes 0 and 1 become FINISHED and index 2 ACTIVE. Steps
    // after it are reset to DEFAULT. Values outside 1..count throw from the list lookup.
    int activeStepIndex = activeStep - 1;
    IntStream.range(0, activeStepIndex)
        .forEach(stepIndex -> this.steps.get(stepIndex).updateState(StepState.FINISHED));
    this.steps.get(activeStepIndex).updateState(StepState.ACTIVE);
    IntStream.range(activeStepIndex + 1, this.steps.size())
        .forEach(stepIndex -> this.steps.get(stepIndex).updateState(StepState.DEFAULT));
  }

  public QStepper<T> extractStepper(Extractor<QStepper<T>> extractor) {
    extractor.extract(this);
    return this;
  }

  public static QStepper<Integer> stepper() {
    return new QStepper<>(new NumberedStepListAdapter(0));
  }

  public static QStepper<Integer> stepper(int stepsNumber) {
    return new QStepper<>(new NumberedStepListAdapter(stepsNumber));
  }

  public static QStepper<List<StringBinding>> labeledStepper() {
    return labeledStepper(Collections.emptyList());
  }

  public static QStepper<List<StringBinding>> labeledStepper(List<StringBinding> labels) {
    return new QStepper<>(new LabeledStepListAdapter(labels));
  }
}
