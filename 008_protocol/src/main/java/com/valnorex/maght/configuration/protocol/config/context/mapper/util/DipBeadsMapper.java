/*
 * Declares the MapStruct conversion between a dip-beads operation in the protocol context and the
 * DipBeadsWithoutRelease step, in both directions, with a duration estimate added on the forward
 * side. Only the down and up speeds need custom handling, which the protected helpers delegate to
 * MappingUtils.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DipBeadsWithoutRelease;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.Speed;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.springframework.lang.Nullable;

@Mapper(config = OperationMapperConfig.class, uses = TimeEstimateCalculator.class)
public abstract class DipBeadsMapper {


    /**
     * The whole operation is the source, so the generated code hands it to TimeEstimateCalculator
     * in one call.
     */
    @Mapping(target = "estimatedDuration",
             source = "dipBeadsOperation")
    public abstract DipBeadsWithoutRelease mapDipBeadsWithoutRelease(DipBeadsOperation dipBeadsOperation);

    /**
     * Reverse of the forward mapping; the estimated duration has no place in the operation and is
     * dropped.
     */
    @InheritInverseConfiguration
    public abstract DipBeadsOperation mapDipBeadsOperation(DipBeadsWithoutRelease operation);

    protected Speed mapSpeed(final BeadsSpeed beadsSpeed) {
        return MappingUtils.mapCustomizableValue(beadsSpeed, new Speed());
    }

    /**
     * A custom speed takes precedence over a predefined one; an absent or empty Speed gives null.
     */
    protected BeadsSpeed mapBeadsSpeed(@Nullable final Speed speed) {
        return MappingUtils.mapCustomizableProperty(BeadsSpeed::customSpeed, BeadsSpeed::predefinedSpeed, speed);
    }

}
