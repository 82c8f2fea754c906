/*
 * Wraps a wait position that is given either as a predefined prep cover tip position or as a
 * custom integer. Each constructor sets one of the two through a superclass setter.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@NoArgsConstructor
@SuperBuilder
public class WaitLocation extends CustomizableProperty<PredefinedWaitPrepCoverTipPosition, Integer> {

    public WaitLocation(PredefinedWaitPrepCoverTipPosition position) {
        setPredefined(position);
    }

    /**
     * The boxed Integer is passed straight on, so a null argument reaches setCustom unchanged.
     */
    public WaitLocation(Integer position) {
        setCustom(position);
    }
}
