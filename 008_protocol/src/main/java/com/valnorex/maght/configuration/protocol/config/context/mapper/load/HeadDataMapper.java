/*
 * Declares the MapStruct mapping from a pick or drop prep-cover operation plus a plate to
 * HeadData. HeadDataMapperImpl implements it, and CachedHeadDataMapper calls it and memoises the
 * results.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DropPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = ContextMapperConfig.class,
        uses = PlateMapper.class)
interface HeadDataMapper {
    /**
     * Nested source paths pull the magnet head type and prep cover type out of the operation. The
     * plate goes to basePlate through PlateMapper, which is listed in uses. The drop overload
     * repeats the same three mappings.
     */
    @Mappings({
            @Mapping(source = "pickPrepCover.magnetHead.magnetHeadType", target = "magnetHeadType"),
            @Mapping(source = "pickPrepCover.prepCover.prepCoverType", target = "prepCoverType"),
            @Mapping(source = "plate", target = "basePlate")
    })
    HeadData mapToHeadData(PickPrepCover pickPrepCover, Plate plate);

    @Mappings({
            @Mapping(source = "dropPrepCover.magnetHead.magnetHeadType", target = "magnetHeadType"),
            @Mapping(source = "dropPrepCover.prepCover.prepCoverType", target = "prepCoverType"),
            @Mapping(source = "plate", target = "basePlate")
    })
    HeadData mapToHeadData(DropPrepCover dropPrepCover, Plate plate);
}
