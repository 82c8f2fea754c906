/*
 * Supplies the maximum volume of a protocol plate to callers.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

public interface PlateDataProvider {
    int getMaxVolume(ProtocolCreationPlate plate);
}
