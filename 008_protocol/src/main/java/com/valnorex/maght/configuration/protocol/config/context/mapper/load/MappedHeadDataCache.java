/*
 * Lookup contract for head data keyed by prep cover UUID, where the supplier runs only on a miss.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;

import java.util.UUID;
import java.util.function.Supplier;

interface MappedHeadDataCache {
    HeadData getOrComputeHeadData(UUID prepCoverUuid, Supplier<HeadData> headDataSupplier);
}
