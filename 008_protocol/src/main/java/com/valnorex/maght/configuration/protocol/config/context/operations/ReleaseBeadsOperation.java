/*
 * Immutable bead-release step holding mixing time, frequency, cover position and an enable flag;
 * copy() rebuilds an equal record through the builder, and isEnabled() returns the enable
 * component.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;

import lombok.Builder;

/**
 * mixingTime and enable default to 0 and false when the builder skips them.
 */
@Builder(toBuilder = true, builderClassName = "Builder")
public record ReleaseBeadsOperation(int mixingTime, ReleaseBeadsFrequency frequency, PrepCoverPosition position, boolean enable) implements Operation {


    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }
}
