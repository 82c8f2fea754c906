package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Event for step reorder cancel
 * 
 */
public record StepReorderingCanceled(
		ProtocolCreationStep step
) implements LocalChange{

}
