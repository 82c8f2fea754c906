/*
 * Dispense step wrapping a list of plate contents; it has no enable flag.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record DispenseOperation(List<PlateContent> contents) implements Operation {

    @Override
    public Operation copy() {

        // The rebuilt record takes the same list reference, so a change to the list shows in both
        // copies.
        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {

        return true;
    }
}
