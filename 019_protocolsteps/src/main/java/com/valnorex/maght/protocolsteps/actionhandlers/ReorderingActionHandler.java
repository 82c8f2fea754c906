package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * onMoveUp and onMoveDown take no argument, so they act on what the implementation holds as
 * selected. onReorder is overloaded for elements and steps.
 */
public interface ReorderingActionHandler {

	/**
	 * Move object up
	 */
	void onMoveUp();

	/**
	 * Move object down
	 */
	void onMoveDown();
	
	/**
	 * Re-order the elements starting from the given one
	 * 
	 * @param currentElement current element
	 */
	void onReorder(ProtocolCreationElement currentElement);
	
	/**
	 * Re-order previously selected steps after plate switching
	 * 
	 * @param currentStep current step
	 */
	void onReorder(ProtocolCreationStep currentStep);
}
