/*
 * Flattens protocol blocks into one step list, with BlockToStepsMapper turning each block into its
 * steps.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
class StepsMapper {

  private final BlockToStepsMapper blockToStepsMapper;

  public List<Step> mapToSteps(final List<ProtocolCreationBlock> blocks) {
    // Order is kept across and within blocks. For example, blocks yielding [a, b] and [c] give [a,
    // b, c].
    return blocks.stream().flatMap(block -> blockToStepsMapper.map(block).stream()).toList();
  }
}
