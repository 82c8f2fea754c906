package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * Event for element reorder cancel
 * 
 */
public record ElementReorderingCanceled(
		ProtocolCreationElement element
) implements LocalChange{

}
