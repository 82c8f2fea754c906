/*
 * Declares the MapStruct contract that converts between a collect-beads operation in the protocol
 * context and the CollectBeads step operation, in both directions. The two abstract methods are
 * implemented in CollectBeadsMapperImpl, which calls the protected helpers here for the speed and
 * bottom-position fields and asks TimeEstimateCalculator for the duration.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.CollectBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.CollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.Speed;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.springframework.lang.Nullable;

@Mapper(config = OperationMapperConfig.class, uses = TimeEstimateCalculator.class)
public abstract class CollectBeadsMapper {


    /**
     * Passing the whole operation as the source lets MapStruct pick the TimeEstimateCalculator
     * method that takes it, so the estimate comes from all of the operation's fields rather than
     * from one property.
     */
    @Mapping(target = "estimatedDuration",
             source = "collectBeadsOperation")
    public abstract CollectBeads mapCollectBeads(CollectBeadsOperation collectBeadsOperation);

    /**
     * The operation has no field for estimatedDuration, so the estimate is dropped on the way back
     * and computed again on each forward mapping.
     */
    @InheritInverseConfiguration
    public abstract CollectBeadsOperation mapCollectBeadsOperation(CollectBeads operation);

    /**
     * A fresh Speed is passed on every call, so the down and up speeds never share one target
     * object; a null BeadsSpeed yields null.
     */
    protected Speed mapSpeed(final BeadsSpeed beadsSpeed) {
        return MappingUtils.mapCustomizableValue(beadsSpeed, new Speed());
    }

    /**
     * A Speed with a custom value becomes a custom BeadsSpeed even if a predefined one is also
     * set; with neither set the result is null.
     */
    protected BeadsSpeed mapBeadsSpeed(@Nullable final Speed speed) {
        return MappingUtils.mapCustomizableProperty(BeadsSpeed::customSpeed, BeadsSpeed::predefinedSpeed, speed);
    }

    protected CollectBeadsPosition mapCollectBeadsPosition(final CollectBeadsBottomPosition position) {
        return MappingUtils.mapCustomizableValue(position, new CollectBeadsPosition());
    }

    /**
     * Same rule as mapBeadsSpeed: a custom position wins over a predefined one.
     */
    protected CollectBeadsBottomPosition mapCollectBeadsBottomPosition(final CollectBeadsPosition position) {
        return MappingUtils.mapCustomizableProperty(CollectBeadsBottomPosition::customPosition, CollectBeadsBottomPosition::predefinedPosition, position);
    }

}
