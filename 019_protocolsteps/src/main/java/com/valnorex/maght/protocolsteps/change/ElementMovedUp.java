/*
 * Change record carrying the element that was moved up during reordering.
 */
package com.valnorex.maght.protocolsteps.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record ElementMovedUp(
		ProtocolCreationElement element
) implements LocalChange {

}
