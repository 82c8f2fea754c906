/*
 * Backs both cache interfaces with two HashMaps in one Spring bean, so plate and head-data lookups
 * share a lifetime and clearCache empties both together.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

@Component
class MappedObjectCache implements MappedPlateCache, MappedHeadDataCache {

    private final Map<UUID, ProtocolCreationPlate> cachedPlates = new HashMap<>();
    private final Map<UUID, HeadData> cachedHeadData = new HashMap<>();

    @Override
    public ProtocolCreationPlate getOrComputePlate(final UUID plateUuid, final Supplier<ProtocolCreationPlate> plateSupplier) {
        // computeIfAbsent stores nothing when the supplier returns null, so a null mapping is
        // recomputed on every later lookup.
        return cachedPlates.computeIfAbsent(plateUuid, ignored -> plateSupplier.get());
    }

    @Override
    public HeadData getOrComputeHeadData(final UUID prepCoverUuid, final Supplier<HeadData> headDataSupplier) {
        return cachedHeadData.computeIfAbsent(prepCoverUuid, ignored -> headDataSupplier.get());
    }

    /**
     * LoadProtocolMappingContextAspect calls this after each mapToContext run.
     */
    void clearCache() {
        cachedPlates.clear();
        cachedHeadData.clear();
    }
}
