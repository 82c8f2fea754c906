package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Duplication needs the step, its parent element and the current block. Per the parameter docs,
 * the parent is the element holding the step.
 */
public interface StepDuplicationActionHandler {

	/**
	 * Duplicate the selected step
	 * 
	 * @param step the selected step to be duplicated
	 * @param stepParent the step's belong element
	 * @param currentBlock the current block
	 */
	void onDuplicateStep(ProtocolCreationStep step, ProtocolCreationElement stepParent,
			ProtocolCreationBlock currentBlock);
			
}
