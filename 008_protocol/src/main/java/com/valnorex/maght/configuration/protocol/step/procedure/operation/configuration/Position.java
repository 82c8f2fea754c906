/*
 * Immutable pair of integer top and bottom values, with a Lombok builder and a toBuilder copy.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration;

import lombok.Builder;

@Builder(builderClassName = "Builder", toBuilder = true)
public record Position(
    int top,
    int bottom
) {

}
