/*
 * Temperature for a step, held as an integer value plus a preheat flag.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolCreationStepTemperature(
        int temperature,
        boolean isPreheat
) {
}
