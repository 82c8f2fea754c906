package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.configuration.protocol.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * Provider of data associated with reagent contents.
 */
@Component
public class ContentDataProvider {

  /**
   * Provides all currently dispensed contents on a plate.
   *
   * @param blocks existing protocol blocks.
   * @param currentElement current element on a plate.
   * @return currently dispensed contents.
   */
  public List<PlateContent> provideCurrentlyDispensedContents(
      final List<ProtocolCreationBlock> blocks,
      final ProtocolCreationElement currentElement
  ) {
    // Contents of earlier elements on the same plate come first, then those of the current
    // element, so the list follows protocol order. currentElement must not be null, because its
    // steps are read without a check.
    var elementContents = new ArrayList<>(providePreviouslyDispensedContents(blocks, currentElement));
    List<PlateContent> collectedContents = extractDispensedContentsFromElements(currentElement).toList();

    if (!collectedContents.isEmpty()) {
      elementContents.addAll(collectedContents);
    }

    // An empty elementContents implies nothing was collected, so the unmodifiable empty list from
    // toList() is returned in that case.
    return elementContents.isEmpty() ? collectedContents : elementContents;
  }

  /**
   * Provides currently dispensed contents.
   *
   * @param blocks blocks with the currently dispensed contents.
   * @param plate current plate.
   * @param currentStep current step.
   * @return currently dispensed contents.
   */
  public List<PlateContent> provideCurrentlyDispensedContents(
      final List<ProtocolCreationBlock> blocks,
      final ProtocolCreationPlate plate,
      final List<ProtocolCreationStep> currentStep
  ) {
    // Plates are matched by identity, not equals. Every element of every block on that plate
    // counts, regardless of its position, and the contents of the given steps are appended after
    // them.
    ArrayList<PlateContent> previousPlatesContents = new ArrayList<>(flatMapToElements(blocks)
        .filter(element -> element.plate() == plate)
        .flatMap(this::extractDispensedContentsFromElements)
        .toList());
    List<PlateContent> currentPlateContents = extractDispensedContentsFromSteps(currentStep).toList();

    previousPlatesContents.addAll(currentPlateContents);

    return previousPlatesContents;
  }

  /**
   * Provides dispensed contents which are previous for the {@code editedStep}.
   *
   * @param editedStep step which is being edited.
   * @param targetElement element which contains {@code editedStep}.
   * @param blocks blocks, which contains elements.
   * @return previously dispensed contents.
   */
  public List<PlateContent> providePreviouslyDispensedContents(
      final ProtocolCreationStep editedStep,
      final ProtocolCreationElement targetElement,
      final List<ProtocolCreationBlock> blocks) {
    var steps = (targetElement == null) ? Collections.<ProtocolCreationStep>emptyList() : targetElement.steps();
    // Only steps strictly before the edited step are taken. The index decides how much of the
    // element's own step list is included.
    var indexOfStep = getIndexOfStep(targetElement, editedStep, steps);

    List<PlateContent> collectedContents = providePreviouslyDispensedContents(blocks, targetElement);
    var prevDispenseContents = new ArrayList<>(collectedContents);
    prevDispenseContents.addAll(
        DispensedContentsUtils.dispenseContentsFromSteps(steps.subList(0, indexOfStep))
    );

    return prevDispenseContents;
  }

  /**
   * Provides already dispensed contents in blocks collection.
   *
   * @param blocks blocks collection.
   * @param currentElement element which contents are specified.
   * @return previously dispensed contents.
   */
  public List<PlateContent> providePreviouslyDispensedContents(
      final List<ProtocolCreationBlock> blocks,
      final ProtocolCreationElement currentElement
  ) {
    // Elements are walked in block order and the walk stops at the current element, compared by
    // identity. Only earlier elements on the same plate contribute. With a null element the walk
    // never stops, but the filter rejects everything, so the result is empty.
    return flatMapToElements(blocks)
        .takeWhile(processedElement -> processedElement != currentElement)
        .filter(processedElement -> {
          var plate = processedElement.plate();
          return currentElement != null && plate == currentElement.plate();
        })
        .flatMap(this::extractDispensedContentsFromElements)
        .toList();
  }

  private int getIndexOfStep(
      final ProtocolCreationElement targetElement,
      final ProtocolCreationStep editingStep,
      final List<ProtocolCreationStep> steps
  ) {
    if (editingStep != null) {
      return ListUtils.indexOfElement(steps, editingStep);
    }

    // With no edited step, all steps of the element count as previous. With no element, 0 cuts the
    // empty step list to nothing.
    return targetElement == null ? 0 : steps.size();
  }

  private Stream<ProtocolCreationElement> flatMapToElements(final List<ProtocolCreationBlock> blocks) {
    return blocks.stream().flatMap(block -> block.elements().stream());
  }

  /**
   * Extracts contents dispensed by the enabled steps of an element.
   *
   * @param element element with steps.
   * @return dispensed contents.
   */
  public Stream<PlateContent> extractDispensedContentsFromElements(final ProtocolCreationElement element) {
    return extractDispensedContentsFromSteps(element.steps());
  }

  private Stream<PlateContent> extractDispensedContentsFromSteps(final List<ProtocolCreationStep> steps) {
    // Steps that are disabled contribute nothing, and only contents of dispense operations are
    // collected.
    return steps.stream()
      .filter(ProtocolCreationStep::isEnabled)
      .flatMap(step -> step.operations().stream())
      .filter(DispenseOperation.class::isInstance)
      .flatMap(this::extractContentsFromDispenseOperation);
  }

  private Stream<PlateContent> extractContentsFromDispenseOperation(final Operation operation) {
    if (operation instanceof DispenseOperation dispenseOperation) {
      return dispenseOperation.contents().stream();
    }

    return Stream.empty();
  }
}
