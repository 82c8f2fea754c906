/*
 * Change event carrying the creation element produced by duplicating a plate.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record PlateDuplicated(ProtocolCreationElement element) implements ProtocolChange {
}
