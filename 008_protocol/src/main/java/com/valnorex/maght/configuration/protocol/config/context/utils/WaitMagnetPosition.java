/*
 * Wait position held as either a PredefinedWaitPrepCoverTipPosition preset or a custom integer,
 * with one factory per side.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import org.jetbrains.annotations.NotNull;

public class WaitMagnetPosition extends CustomizableValue<PredefinedWaitPrepCoverTipPosition, Integer> {

    protected WaitMagnetPosition(PredefinedWaitPrepCoverTipPosition predefined, Integer custom) {
        super(predefined, custom);
    }

    public static WaitMagnetPosition predefinedPosition(@NotNull final PredefinedWaitPrepCoverTipPosition value) {
        return new WaitMagnetPosition(value, null);
    }

    /**
     * A null position makes the parent constructor throw IllegalStateException, because neither
     * side would be set.
     */
    public static WaitMagnetPosition customPosition(@NotNull final Integer position) {
        return new WaitMagnetPosition(null, position);
    }
}
