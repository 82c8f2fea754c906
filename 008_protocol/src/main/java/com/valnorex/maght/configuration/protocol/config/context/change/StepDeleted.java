/*
 * Change event for a step deletion that carries both a creation element and a step, the latter
 * recorded as stepBefore.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

public record StepDeleted(ProtocolCreationElement element, ProtocolCreationStep stepBefore)
        implements ProtocolChange {
}
