/*
 * Wraps a speed that is given either as a predefined value or as a custom integer. The
 * constructors set one of the two through superclass setters after the implicit no-argument
 * superclass constructor has run.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@NoArgsConstructor
@SuperBuilder
public class Speed extends CustomizableProperty<PredefinedSpeed, Integer> {

    public Speed(PredefinedSpeed predefinedSpeed) {
        setPredefined(predefinedSpeed);
    }

    /**
     * The primitive argument is boxed to Integer before it reaches setCustom.
     */
    public Speed(int speed) {
        setCustom(speed);
    }
}
