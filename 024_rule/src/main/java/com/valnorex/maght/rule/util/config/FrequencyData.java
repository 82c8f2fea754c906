/*
 * Bundles a step, the full step list it belongs to, and one custom-frequency entry to be
 * range-checked.
 */
package com.valnorex.maght.rule.util.config;

import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.rule.util.FrequencyOperationData;

import java.util.List;

import lombok.Builder;

@Builder
public record FrequencyData(List<Step> steps, Step step,
                            FrequencyOperationData operationData) {

}
