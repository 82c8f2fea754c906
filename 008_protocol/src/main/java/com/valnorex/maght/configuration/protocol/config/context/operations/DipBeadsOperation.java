/*
 * Immutable dip step holding the down and up bead speeds; copy() rebuilds an equal record through
 * the builder, and isEnabled() returns the enable component, which stays false if the builder
 * never sets it.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record DipBeadsOperation(BeadsSpeed downSpeed, BeadsSpeed upSpeed, boolean enable) implements Operation {

    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }
}
