/*
 * Compatibility errors tied to a single element. Callers read it through getElement without
 * knowing which permitted record they hold.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public sealed interface LabwareCompatibilityForPlateContextError extends LabwareCompatibilityContextError permits
        PlateCompatibilityContextError, AdapterCompatibilityContextError {
    ProtocolCreationElement getElement();
}
