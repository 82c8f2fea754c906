package com.valnorex.maght.protocolsteps.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

/**
 * Callbacks for the prep cover buttons. onAddPrepCover receives no block or head data, so its
 * target must come from the implementation's own state.
 */
public interface PrepCoverActionHandler {

	/**
	 * Define actions for add prep cover button
	 */
	void onAddPrepCover();
		
	/**
	 * Define actions for edit prep cover button
	 * @param headData  HeadData type object
	 */
	void onEditPrepCover(HeadData headData);
	
	/**
	 * Define actions for delete prep cover button
	 * 
	 * @param currentBlock ProtocolCreationBlock type object
	 */
	void onDeletePrepCover(ProtocolCreationBlock currentBlock);
	
	/**
	 * Define actions for prep cover delete
	 * 
	 * @param currentBlock ProtocolCreationBlock type object
	 */
	void onPrepCoverDeletion(ProtocolCreationBlock currentBlock);
}
