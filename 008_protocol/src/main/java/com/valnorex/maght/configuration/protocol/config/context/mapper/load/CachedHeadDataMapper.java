/*
 * Wraps HeadDataMapper so that pick and drop prep-cover operations map to head data only once per
 * prep cover while the cache is filled. Each public method wraps the real mapping in a supplier
 * and hands it to MappedHeadDataCache, keyed by the prep cover's UUID. The cache runs the supplier
 * only when it holds no entry for that UUID.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DropPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;

import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class CachedHeadDataMapper {

    private final MappedHeadDataCache headDataCache;
    private final HeadDataMapper headDataMapper;

    public HeadData mapToHeadData(final PickPrepCover pickPrepCover, final Plate plate) {
        return getOrCompute(pickPrepCover.getPrepCover(), () -> headDataMapper.mapToHeadData(pickPrepCover, plate));
    }

    public HeadData mapToHeadData(final DropPrepCover dropPrepCover, final Plate plate) {
        return getOrCompute(dropPrepCover.getPrepCover(), () -> headDataMapper.mapToHeadData(dropPrepCover, plate));
    }

    /**
     * The key is the prep cover alone, so a pick and a drop of one cover share an entry, and the
     * plate passed on later calls is ignored. A null prep cover fails here with a
     * NullPointerException.
     */
    private HeadData getOrCompute(final PrepCover prepCover, final Supplier<HeadData> headDataSupplier) {
        return headDataCache.getOrComputeHeadData(prepCover.getUuid(), headDataSupplier);
    }
}
