/*
 * Carries the input for one protocol-creation element check: the surrounding blocks, the element
 * and its step, the operation, and one custom-frequency entry for ContextMixingFrequencyValidator.
 */
package com.valnorex.maght.rule.util.context;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.rule.util.FrequencyOperationData;

import java.util.List;

import lombok.Builder;

@Builder
public record ContextFrequencyData(List<ProtocolCreationBlock> blocks, ProtocolCreationElement element,
                                   ProtocolCreationStep step, Operation operation, FrequencyOperationData operationData) {
}
