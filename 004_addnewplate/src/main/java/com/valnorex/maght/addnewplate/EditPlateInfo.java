/*
 * Bundles a protocol element and a plate into one immutable value that travels as a pair.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

public record EditPlateInfo(ProtocolCreationElement element, ProtocolCreationPlate plate) {
}
