/*
 * Mix step made of a list of suboperations plus magnet and loop settings; copy() rebuilds it
 * through the builder, and isEnabled() returns the enable component.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record MixOperation(List<MixSuboperation> suboperations, boolean magnetsIn, Integer loopCounter, boolean enable) implements Operation {

    public int suboperationsListSize() {

        // Throws NullPointerException when the record was built without a suboperations list.
        return suboperations.size();
    }

    @Override
    public Operation copy() {

        return this.toBuilder().build();
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }
}
