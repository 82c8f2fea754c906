package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Event for step move down
 * 
 */
public record StepMovedDown(
		ProtocolCreationStep step
) implements LocalChange {

}
