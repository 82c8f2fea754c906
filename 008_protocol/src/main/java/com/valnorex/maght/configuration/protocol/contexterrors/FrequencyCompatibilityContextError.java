/*
 * Reports a frequency compatibility failure. It carries the element, the step and the operation
 * together, so the failing operation can be located without a further search.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

public record FrequencyCompatibilityContextError(ProtocolCreationElement element,
                                                 ProtocolCreationStep step, Operation operation) implements ContextError {

}
