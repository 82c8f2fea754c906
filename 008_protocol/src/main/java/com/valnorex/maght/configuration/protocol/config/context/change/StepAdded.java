/*
 * Change event recording the creation element for an added step.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record StepAdded(ProtocolCreationElement element) implements ProtocolChange {
}
