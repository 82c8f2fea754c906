/*
 * Bead-release frequency held as either a PredefinedReleaseBeadsFrequency preset or a custom
 * float; each factory sets one side, and equality covers both.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import lombok.EqualsAndHashCode;

import org.jetbrains.annotations.NotNull;

@EqualsAndHashCode(callSuper = true)
public class ReleaseBeadsFrequency extends CustomizableValue<PredefinedReleaseBeadsFrequency, Float> {

    protected ReleaseBeadsFrequency(PredefinedReleaseBeadsFrequency predefined, Float custom) {
        super(predefined, custom);
    }

    public static ReleaseBeadsFrequency predefinedFrequency(@NotNull final PredefinedReleaseBeadsFrequency value) {
        return new ReleaseBeadsFrequency(value, null);
    }

    /**
     * A null value leaves both sides empty, so the parent constructor throws
     * IllegalStateException.
     */
    public static ReleaseBeadsFrequency customFrequency(@NotNull final Float value) {
        return new ReleaseBeadsFrequency(null, value);
    }
}
