/*
 * Pause step carrying a text instruction; copy() rebuilds it through the builder.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record PauseOperation(String instruction) implements Operation {

    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {
        // Pauses have no enable flag and always count as enabled.
        return true;
    }
}
