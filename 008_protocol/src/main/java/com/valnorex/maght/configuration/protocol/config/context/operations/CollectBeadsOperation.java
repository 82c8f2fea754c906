/*
 * Holds the settings of one bead-collecting step as an immutable record made through a Lombok
 * builder; copy() rebuilds an equal record from its own components, and isEnabled() returns the
 * enable component.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;

import lombok.Builder;

/**
 * A builder that never sets enable or loopCounter leaves them false and 0, so the step starts
 * disabled.
 */
@Builder(toBuilder = true, builderClassName = "Builder")
public record CollectBeadsOperation(BeadsSpeed downSpeed, CollectBeadsBottomPosition position, Integer bottomTime,
                                    BeadsSpeed upSpeed, int loopCounter, boolean enable) implements Operation {

    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }


    @Override
    public boolean isEnabled() {
        return enable;
    }
}
