package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

/**
 * Callbacks for adding a new plate or step to a given block.
 */
public interface NewElementActionHandler {

	/**
	 * Add new plate
	 * @param currentBlock ProtocolCreationBlock type object
	 */
	void onAddNewPlate(ProtocolCreationBlock currentBlock);
	
	/**
	 * Add new step
	 * @param currentBlock ProtocolCreationBlock type object
	 */
	void onAddNewStep(ProtocolCreationBlock currentBlock);
}
