/*
 * Mixing frequency that is either a PredefinedMixingFrequency or a custom float. Each constructor
 * passes its value to the parent's all-args constructor, in the order custom then predefined, and
 * passes null for the other field.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
public class MixingFrequency extends CustomizableProperty<PredefinedMixingFrequency, Float> {

  public MixingFrequency(PredefinedMixingFrequency predefinedMixingFrequency) {
    super(null, predefinedMixingFrequency);
  }

  public MixingFrequency(float frequency) {
    super(frequency, null);
  }
}
