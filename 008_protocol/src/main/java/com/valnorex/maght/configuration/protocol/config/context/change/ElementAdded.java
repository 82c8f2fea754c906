/*
 * Change event recording which creation element was added to the protocol.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record ElementAdded(ProtocolCreationElement element) implements ProtocolChange {
}
