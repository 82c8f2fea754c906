/*
 * Holds a collect-beads bottom position as either a PredefinedCollectBeadsPosition level or a
 * custom integer, and each static factory fills one side.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import org.jetbrains.annotations.NotNull;

public class CollectBeadsBottomPosition extends CustomizableValue<PredefinedCollectBeadsPosition, Integer> {

    protected CollectBeadsBottomPosition(PredefinedCollectBeadsPosition predefined, Integer custom) {
        super(predefined, custom);
    }

    public static CollectBeadsBottomPosition predefinedPosition(@NotNull final PredefinedCollectBeadsPosition value) {
        return new CollectBeadsBottomPosition(value, null);
    }

    /**
     * A null position leaves neither side set, so the parent constructor throws
     * IllegalStateException instead of building an empty value.
     */
    public static CollectBeadsBottomPosition customPosition(@NotNull final Integer position) {
        return new CollectBeadsBottomPosition(null, position);
    }
}
