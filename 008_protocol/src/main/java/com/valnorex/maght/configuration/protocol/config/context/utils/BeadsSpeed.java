/*
 * Holds a bead speed as either a PredefinedSpeed level or a custom integer, and SpeedMapper turns
 * either form into a double.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import lombok.EqualsAndHashCode;

import org.jetbrains.annotations.NotNull;

@EqualsAndHashCode(callSuper = true)
public class BeadsSpeed extends CustomizableValue<PredefinedSpeed, Integer> {

    protected BeadsSpeed(PredefinedSpeed predefined, Integer custom) {
        super(predefined, custom);
    }

    /**
     * A null argument leaves both sides null, so the parent constructor throws
     * IllegalStateException.
     */
    public static BeadsSpeed predefinedSpeed(@NotNull final PredefinedSpeed value) {
        return new BeadsSpeed(value, null);
    }

    public static BeadsSpeed customSpeed(@NotNull final Integer value) {
        return new BeadsSpeed(null, value);
    }
}
