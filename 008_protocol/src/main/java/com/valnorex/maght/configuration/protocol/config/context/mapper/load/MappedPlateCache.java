/*
 * Lookup contract for mapped plates keyed by plate UUID. ElementCreator supplies the mapping,
 * which runs only on a miss.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

import java.util.UUID;
import java.util.function.Supplier;

interface MappedPlateCache {
    ProtocolCreationPlate getOrComputePlate(UUID plateUuid, Supplier<ProtocolCreationPlate> plateSupplier);
}
