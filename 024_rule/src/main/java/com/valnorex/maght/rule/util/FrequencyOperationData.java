/*
 * Pairs a mixing frequency with a prep cover position for RangeValidator's range check.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;

import lombok.Builder;

@Builder
public record FrequencyOperationData(Float frequency, OperationPrepCoverPosition position) {
}
