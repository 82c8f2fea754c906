/*
 * View event carrying the block whose prep cover is being deleted.
 */
package com.valnorex.maght.protocolsteps.events;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

public record PrepCoverDeletion(
	ProtocolCreationBlock block
) implements ProtocolStepsViewEvent {}
