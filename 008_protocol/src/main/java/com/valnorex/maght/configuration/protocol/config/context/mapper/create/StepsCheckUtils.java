/*
 * Provides two MapStruct conditions over creation elements. One checks that every element has both
 * steps and a plate, the other that no step has an empty operation list.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.Collection;
import java.util.List;

import lombok.experimental.UtilityClass;

import org.mapstruct.Condition;
import org.springframework.util.CollectionUtils;

@UtilityClass
class StepsCheckUtils {

  @Condition
  boolean hasPlateAndStepsInAllElements(final List<ProtocolCreationElement> elements) {
    // An empty element list gives true, since allMatch is true when nothing is tested.
    return elements.stream()
        .allMatch(
            creationElement -> creationElement.hasSteps() && creationElement.hasPlate());
  }

  @Condition
  boolean hasOperationInAllSteps(final List<ProtocolCreationElement> elements) {
    // Elements without steps are skipped, not counted as failures. A step whose operations are
    // null or empty makes the result false.
    return elements.stream()
        .filter(ProtocolCreationElement::hasSteps)
        .map(ProtocolCreationElement::steps)
        .flatMap(Collection::stream)
        .noneMatch(step -> CollectionUtils.isEmpty(step.operations()));
  }
}
