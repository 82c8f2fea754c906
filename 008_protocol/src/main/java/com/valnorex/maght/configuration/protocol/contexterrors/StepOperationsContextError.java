/*
 * Reports a problem with a step's operations. It carries both the element and the step, so the
 * failing step can be located.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

public record StepOperationsContextError(ProtocolCreationElement element, ProtocolCreationStep step) implements MissingComponentContextError {
}
