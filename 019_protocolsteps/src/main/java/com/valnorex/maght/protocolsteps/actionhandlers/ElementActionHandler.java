package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * Callbacks for actions on one plate element. onReorder has the same signature as in
 * ReorderingActionHandler, so a class implementing both, such as ProtocolStepsActionHandler,
 * supplies one method for both.
 */
public interface ElementActionHandler {

	/**
	 * Re-order the elements starting from the given one
	 * 
	 * @param currentElement current element
	 */
	void onReorder(ProtocolCreationElement currentElement);
	
	/**
	 * Delete the given element
	 * 
	 * @param element the element to delete
	 */
	void onDeleteElement(ProtocolCreationElement element);
	
	/**
	 * Define actions for edit plate button
	 * 
	 * @param elementToEdit the element to edit
	 */
	void onEditPlate(ProtocolCreationElement elementToEdit);
	
	/**
	 * Define actions for duplicate plate button
	 * 
	 * @param elementToDuplicate the element from which to duplicate
	 */
	void onDuplicatePlate(ProtocolCreationElement elementToDuplicate);
	
	/**
	 * Define actions for define plate button
	 * 
	 * @param currentBlock  ProtocolCreationBlock type object
	 * @param element  ProtocolCreationElement type object
	 */
	void onDefinePlate(ProtocolCreationBlock currentBlock, ProtocolCreationElement element);
}
