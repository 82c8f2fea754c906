/*
 * MapStruct contract turning a mix suboperation into an enabled MixLine. The duration in seconds
 * is computed from the suboperation's minutes and seconds. The estimated duration comes from
 * TimeEstimateCalculator, which is given the whole suboperation. Frequency, prep cover position
 * and magnet wait position are each wrapped into their customizable target types through
 * MappingUtils. uuid, id and mixingColumn are left unset.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MappingUtils;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.MixingFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.lang.Nullable;

@Mapper(
        config = ContextMapperConfig.class,
        uses = TimeEstimateCalculator.class
)
public interface MixLineMapper {

    /**
     * MapStruct selects the default methods below by matching parameter and return types. Changing
     * their signatures changes which mapping runs for frequency, position, waitLocation and
     * durationInSeconds.
     */
    @Mappings({
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "enable", constant = "true"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "durationInSeconds", source = "."),
            @Mapping(target = "mixingColumn", ignore = true),
            @Mapping(target = "waitLocation", source = "magnetPosition"),
            @Mapping(target = "estimatedDuration", source = "mixOperation")
    })
    MixLine mapMixLine(MixSuboperation mixOperation);

    /**
     * Each wrapper method passes a fresh target instance, so mapped lines never share a frequency,
     * position or wait location object.
     */
    default MixingFrequency mapFrequency(final Frequency frequency) {
        return MappingUtils.mapCustomizableValue(frequency, new MixingFrequency());
    }

    default OperationPrepCoverPosition mapPrepCoverPosition(final PrepCoverPosition prepCoverPosition) {
        return MappingUtils.mapCustomizableValue(prepCoverPosition, new OperationPrepCoverPosition());
    }

    /**
     * Takes the whole suboperation because durationInSeconds is sourced from ".", so both time
     * fields are combined into one seconds value.
     */
    default long mapTime(final MixSuboperation mixOperation) {
        return MappingUtils.mapToDurationInSeconds(mixOperation.minutes(), mixOperation.seconds());
    }

    /**
     * The source magnet position is marked nullable, and the result for a null input is decided by
     * MappingUtils.mapCustomizableValue.
     */
    default WaitLocation mapWaitLocation(@Nullable final WaitMagnetPosition waitMagnetPosition) {
        return MappingUtils.mapCustomizableValue(waitMagnetPosition, new WaitLocation());
    }
}
