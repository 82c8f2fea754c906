package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * Event for reordered element selection
 * 
 */
public record ReorderedElementSelected(
		ProtocolCreationElement element, 
		boolean isSwitching
) implements LocalChange{

}
