package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

/**
 * ContextError represents that there is an adapter that has no configuration file, so there is no labware for it
 */
public record AdapterLabwareNotFoundContextError(ProtocolCreationElement element) implements LabwareNotFoundContextError {
}
