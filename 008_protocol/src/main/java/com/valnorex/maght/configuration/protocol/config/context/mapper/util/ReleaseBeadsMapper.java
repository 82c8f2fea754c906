/*
 * Declares the two-way mapping between the ReleaseBeads step and ReleaseBeadsOperation. Helper
 * methods are picked by their types: one pair converts between the step's long seconds and the
 * operation's int mixing time. The others convert the customizable frequency and cover position
 * through MappingUtils. The reverse mapping inherits the forward configuration inverted, with its
 * own rules for duration and estimate.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.ReleaseFrequency;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.lang.Nullable;

@Mapper(config = OperationMapperConfig.class, uses = TimeEstimateCalculator.class)
public abstract class ReleaseBeadsMapper {

    /**
     * Source "." hands the whole ReleaseBeads to mapMixingTime, which reads its durationInSeconds.
     */
    @Mapping(target = "mixingTime", source = ".")
    public abstract ReleaseBeadsOperation mapReleaseBeadsOperation(ReleaseBeads releaseBeads);

    /**
     * Replaces the inverted mixingTime rule with two of its own: durationInSeconds comes from
     * mapTime, and estimatedDuration comes from TimeEstimateCalculator given the whole operation.
     */
    @InheritInverseConfiguration
    @Mappings({
        @Mapping(target = "durationInSeconds", source = "."),
        @Mapping(target = "estimatedDuration", source = "releaseBeadsOperation")
    })
    public abstract ReleaseBeads mapReleaseBeads(ReleaseBeadsOperation releaseBeadsOperation);

    /**
     * Passes a new, empty OperationPrepCoverPosition made by its builder as the target that
     * MappingUtils.mapCustomizableValue fills from the source position.
     */
    public OperationPrepCoverPosition mapOperationPrepCoverPosition(final PrepCoverPosition prepCoverPosition) {
        return MappingUtils.mapCustomizableValue(prepCoverPosition,
            OperationPrepCoverPosition.builder().build());
    }

    protected int mapMixingTime(final ReleaseBeads releaseBeads) {
        // Math.toIntExact throws ArithmeticException when the seconds exceed the int range, for
        // example 3,000,000,000, instead of silently wrapping.
        return Math.toIntExact(releaseBeads.getDurationInSeconds());
    }

    protected long mapTime(final ReleaseBeadsOperation releaseBeadsOperation) {
        // Widening int to long cannot lose a value, so this direction never overflows.
        return releaseBeadsOperation.mixingTime();
    }

    protected ReleaseBeadsFrequency mapReleaseBeadsFrequency(final ReleaseFrequency releaseFrequency) {
        // Gives MappingUtils both the custom and the predefined factory of ReleaseBeadsFrequency
        // together with the source, leaving the choice between them to MappingUtils.
        return MappingUtils.mapCustomizableProperty(
            ReleaseBeadsFrequency::customFrequency,
            ReleaseBeadsFrequency::predefinedFrequency,
            releaseFrequency
        );
    }

    protected ReleaseFrequency mapReleaseFrequency(@Nullable final ReleaseBeadsFrequency releaseBeadsFrequency) {
        // Marked nullable; a fresh ReleaseFrequency is the target that MappingUtils fills.
        return MappingUtils.mapCustomizableValue(releaseBeadsFrequency, new ReleaseFrequency());
    }

    protected PrepCoverPosition mapPrepCoverPosition(@Nullable final OperationPrepCoverPosition prepCoverPosition) {
        // Same pattern as the frequency mapping, using PrepCoverPosition's custom and predefined
        // factories.
        return MappingUtils.mapCustomizableProperty(
            PrepCoverPosition::customPosition,
            PrepCoverPosition::predefinedPosition,
            prepCoverPosition
        );
    }
}
