/*
 * Wraps a bead release frequency that is given either as a predefined value or as a custom float.
 * Each constructor passes its value to the superclass and null in the other argument position.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@NoArgsConstructor
@SuperBuilder
public class ReleaseFrequency extends CustomizableProperty<PredefinedReleaseBeadsFrequency, Float> {

    /**
     * Puts the predefined value in the superclass's second argument and null in the first.
     */
    public ReleaseFrequency(PredefinedReleaseBeadsFrequency predefined) {
        super(null, predefined);
    }

    public ReleaseFrequency(Float custom) {
        super(custom, null);
    }
}
