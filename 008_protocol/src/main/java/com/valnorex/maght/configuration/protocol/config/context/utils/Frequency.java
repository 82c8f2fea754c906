/*
 * Mixing frequency held as either a PredefinedMixingFrequency level or a custom float, created
 * through the two static factories.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import lombok.EqualsAndHashCode;

import org.jetbrains.annotations.NotNull;

@EqualsAndHashCode(callSuper = true)
public class Frequency extends CustomizableValue<PredefinedMixingFrequency, Float> {

    protected Frequency(PredefinedMixingFrequency predefined, Float custom) {
        super(predefined, custom);
    }

    public static Frequency predefinedFrequency(@NotNull final PredefinedMixingFrequency value) {
        return new Frequency(value, null);
    }

    /**
     * A null custom value leaves both sides empty and makes the parent constructor throw
     * IllegalStateException.
     */
    public static Frequency customFrequency(@NotNull final Float value) {
        return new Frequency(null, value);
    }
}
