/*
 * Immutable wait step holding minutes, seconds, magnet position, magnetsIn and an enable flag;
 * copy() rebuilds an equal record through the builder, and isEnabled() returns enable, which is
 * false unless the builder sets it.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record WaitOperation(int minutes, int seconds, WaitMagnetPosition position, boolean magnetsIn, boolean enable) implements Operation {


    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }
}
