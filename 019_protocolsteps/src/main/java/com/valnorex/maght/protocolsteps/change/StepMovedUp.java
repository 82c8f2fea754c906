package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Event for step move up
 * 
 */
public record StepMovedUp(
		ProtocolCreationStep step
) implements LocalChange {

}
