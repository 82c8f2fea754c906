/*
 * Reports an element whose adapter failed a labware compatibility check, exposing it through the
 * plate-level interface.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record AdapterCompatibilityContextError(ProtocolCreationElement element) implements LabwareCompatibilityForPlateContextError {
    @Override
    public ProtocolCreationElement getElement() {
        return element;
    }
}
