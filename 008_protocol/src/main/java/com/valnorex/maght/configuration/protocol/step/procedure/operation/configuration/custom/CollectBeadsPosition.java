/*
 * Collect-beads position that is either a PredefinedCollectBeadsPosition or a custom integer. Each
 * constructor sets only one of the two fields and leaves the other null, which is the state
 * ResultChainCall.apply accepts.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
public class CollectBeadsPosition extends
    CustomizableProperty<PredefinedCollectBeadsPosition, Integer> {

  public CollectBeadsPosition(PredefinedCollectBeadsPosition value) {
    setPredefined(value);
  }

  public CollectBeadsPosition(int position) {
    setCustom(position);
  }
}
