package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Event for reordered step selection
 * 
 *
 */
public record ReorderedStepSelected(
		ProtocolCreationStep step, 
		boolean isSwitching
) implements LocalChange{
	
}
