/*
 * Prep cover position given either as a PredefinedPrepCoverPosition or as a custom Position
 * record. The constructors call the parent with arguments in the order custom then predefined.
 * They pass null for the unused field, so exactly one is set, as ResultChainCall.apply requires.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
public class OperationPrepCoverPosition extends
    CustomizableProperty<PredefinedPrepCoverPosition, Position> {

  public OperationPrepCoverPosition(PredefinedPrepCoverPosition predefinedPrepCoverPosition) {
    super(null, predefinedPrepCoverPosition);
  }

  public OperationPrepCoverPosition(Position position) {
    super(position, null);
  }

}
