/*
 * Declares the two-way mapping between WaitOperation, which holds minutes and seconds, and
 * WaitDuration, which holds one total in seconds. The magnet position is converted to and from
 * WaitLocation through MappingUtils. The reverse mapping inherits the forward rules inverted and
 * splits the total with qualified MappingUtils methods.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToMinutes;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToSeconds;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitDuration;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.lang.Nullable;

@Mapper(config = OperationMapperConfig.class, uses = {MappingUtils.class, TimeEstimateCalculator.class})
public abstract class WaitMapper {

    // The position feeds mapWaitLocation, "." hands the whole operation to mapDuration, and the
    // operation is passed to TimeEstimateCalculator for the estimate.
    @Mappings({
        @Mapping(target = "waitLocation", source = "position"),
        @Mapping(target = "durationInSeconds", source = "."),
        @Mapping(target = "estimatedDuration", source = "operation")
    })
    public abstract WaitDuration mapWaitDuration(WaitOperation operation);

    // The qualifiers ToMinutes and ToSeconds select the two MappingUtils methods that each take
    // the same total and produce one part.
    @InheritInverseConfiguration
    @Mappings({
        @Mapping(target = "minutes", source = "durationInSeconds", qualifiedBy = ToMinutes.class),
        @Mapping(target = "seconds", source = "durationInSeconds", qualifiedBy = ToSeconds.class)
    })
    public abstract WaitOperation mapWaitOperation(WaitDuration operation);

    protected long mapDuration(final WaitOperation operation) {
        // Minutes and seconds are combined into one total by MappingUtils.
        return MappingUtils.mapToDurationInSeconds(operation.minutes(), operation.seconds());
    }

    protected WaitLocation mapWaitLocation(final WaitMagnetPosition waitMagnetPosition) {
        // A fresh WaitLocation is the target that MappingUtils fills from the magnet position.
        return MappingUtils.mapCustomizableValue(waitMagnetPosition, new WaitLocation());
    }

    protected WaitMagnetPosition mapWaitMagnetPosition(@Nullable final WaitLocation waitLocation) {
        // Nullable input; MappingUtils chooses between the custom and the predefined factory.
        return MappingUtils.mapCustomizableProperty(WaitMagnetPosition::customPosition, WaitMagnetPosition::predefinedPosition, waitLocation);
    }
}
