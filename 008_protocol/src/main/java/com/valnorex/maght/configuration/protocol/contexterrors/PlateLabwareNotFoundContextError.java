package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * ContextError represents that there is a plate that has no configuration file, so there is no labware for it
 */
public record PlateLabwareNotFoundContextError(ProtocolCreationElement element) implements LabwareNotFoundContextError {

    /**
     * Reports the plate type id lacking a configuration file; a null element or plate throws.
     */
    public String getType() {
        return element.plate().plateTypeId();
    }
}
