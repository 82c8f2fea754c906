package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

/**
 * Callbacks for the step buttons. Apart from onAddStepToElement, every method receives the step
 * together with its owning element. Per the parameter docs, the step belongs to that element.
 */
public interface StepActionHandler {

	/**
	 * Add new step to the given element
	 * 
	 * @param element the element to add the step to
	 */
	void onAddStepToElement(ProtocolCreationElement element);
	
	/**
	 * Implements editing of a particular step
	 * 
	 * @param stepToEdit step to edit
	 * @param element the element the step belongs to
	 */
	void onEditStep(ProtocolCreationStep stepToEdit, ProtocolCreationElement element);
	
	/**
	 * Delete the given step
	 * 
	 * @param step the step to delete
	 * @param element the element the step belongs to
	 */
	void onDeleteStep(ProtocolCreationStep step, ProtocolCreationElement element);
	
	/**
	 * Define actions for enable step button
	 * 
	 * @param step ProtocolCreationStep type object
	 * @param element ProtocolCreationElement type object
	 */
	void onEnableStep(ProtocolCreationStep step, ProtocolCreationElement element);
	
	/**
	 * Define actions for disable step button
	 * 
	 * @param step ProtocolCreationStep type object
	 * @param element ProtocolCreationElement type object
	 */
	void onDisableStep(ProtocolCreationStep step, ProtocolCreationElement element);
}
