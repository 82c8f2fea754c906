package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * Event for element move down
 * 
 */
public record ElementMovedDown(
		ProtocolCreationElement element
) implements LocalChange {

}
