/*
 * Declares the MapStruct conversion between MixOperation and the Mix step in both directions.
 * Suboperations map to the step's mixing list through the mapper classes listed in uses, and
 * MixCreationPostprocessor's after-mapping methods run on the forward results, numbering mix lines
 * from 0 and copying the operation's magnet flag onto every line.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.mapper.create.MixLineMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.load.MixSuboperationMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = OperationMapperConfig.class,
        uses = {MixLineMapper.class, MixSuboperationMapper.class, MixCreationPostprocessor.class, TimeEstimateCalculator.class}
)
public interface MixMapper {

    // The duration is estimated from the whole MixOperation; the mixing list is named explicitly
    // because the field names differ.
    @Mappings({
            @Mapping(target = "mixingList", source = "suboperations"),
            @Mapping(target = "estimatedDuration", source = "mixOperation")
    })
    Mix mapMix(MixOperation mixOperation);

    // Inherits the reversed mappings, so mixing lines come back as suboperations and the estimate
    // is dropped.
    @InheritInverseConfiguration
    MixOperation mapMixOperation(Mix mix);

}
