/*
 * Change event carrying the creation step whose order was updated.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

public record StepOrderUpdated(ProtocolCreationStep step) implements ProtocolChange {
}
