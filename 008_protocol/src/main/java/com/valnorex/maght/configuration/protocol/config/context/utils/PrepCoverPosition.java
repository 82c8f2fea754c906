/*
 * Prep-cover position held as either a PredefinedPrepCoverPosition preset or a custom Position,
 * and each factory fills one side. Equality is inherited from CustomizableValue.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;

import org.jetbrains.annotations.NotNull;

public class PrepCoverPosition extends CustomizableValue<PredefinedPrepCoverPosition, Position> {

    protected PrepCoverPosition(PredefinedPrepCoverPosition predefined, Position custom) {
        super(predefined, custom);
    }

    public static PrepCoverPosition predefinedPosition(@NotNull final PredefinedPrepCoverPosition value) {
        return new PrepCoverPosition(value, null);
    }

    /**
     * A null Position makes the parent constructor throw IllegalStateException, because neither
     * side would be set.
     */
    public static PrepCoverPosition customPosition(@NotNull final Position position) {
        return new PrepCoverPosition(null, position);
    }
}
