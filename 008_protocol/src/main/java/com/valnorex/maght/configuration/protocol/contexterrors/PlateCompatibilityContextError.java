package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * ContextError represents that the labware is not compatible with the adapter
 */
public record PlateCompatibilityContextError(ProtocolCreationElement element) implements LabwareCompatibilityForPlateContextError {

    /**
     * Required because the record accessor element() does not satisfy the interface's
     * getElement().
     */
    @Override
    public ProtocolCreationElement getElement() {
        return element;
    }
}
