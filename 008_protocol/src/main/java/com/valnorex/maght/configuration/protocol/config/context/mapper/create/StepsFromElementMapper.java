/*
 * Turns one creation element into steps. Each creation step is paired with the element's single
 * plate and passed to StepFromPlateAndCreationStepMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class StepsFromElementMapper {

  private final StepFromPlateAndCreationStepMapper stepMapper;

  public List<Step> createSteps(final ProtocolCreationElement element) {
    List<ProtocolCreationStep> steps = element.steps();
    ProtocolCreationPlate plate = element.plate();
    // A null or empty step list still yields one Step, built from the plate alone by passing null
    // as the step, so every plate appears in the protocol.
    if (CollectionUtils.isEmpty(steps)) {
      return List.of(stepMapper.createStep(null, plate));
    }

    // Every resulting Step shares the same plate and keeps the order of element.steps(). The
    // returned list is unmodifiable.
    return steps.stream().map(step -> stepMapper.createStep(step, plate)).toList();
  }
}
