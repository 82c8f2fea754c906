/*
 * Implements ReleaseBeadsMapper as a Spring bean, calling the helpers of the abstract class for
 * each field. Going to the operation, the duration is narrowed to int and the frequency and
 * position are rebuilt from their customizable values. Going back, the duration is widened again
 * and an estimate is added from TimeEstimateCalculator.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReleaseBeadsMapperImpl extends ReleaseBeadsMapper {

    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public ReleaseBeadsMapperImpl(TimeEstimateCalculator timeEstimateCalculator) {
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public ReleaseBeadsOperation mapReleaseBeadsOperation(ReleaseBeads releaseBeads) {
        if (releaseBeads == null) {
            return null;
        }

        // All these defaults are overwritten below; none survives to the constructor call.
        int mixingTime = 0;
        ReleaseBeadsFrequency frequency = null;
        PrepCoverPosition position = null;
        boolean enable = false;

        // Can throw ArithmeticException when the step's duration does not fit in an int.
        mixingTime = mapMixingTime(releaseBeads);
        // Frequency and position go to the helpers without a null check here; any null handling is
        // left to MappingUtils.
        frequency = mapReleaseBeadsFrequency(releaseBeads.getFrequency());
        position = mapPrepCoverPosition(releaseBeads.getPosition());
        enable = releaseBeads.isEnable();

        ReleaseBeadsOperation releaseBeadsOperation = new ReleaseBeadsOperation(
            mixingTime,
            frequency,
            position,
            enable
        );

        return releaseBeadsOperation;
    }

    @Override
    public ReleaseBeads mapReleaseBeads(ReleaseBeadsOperation releaseBeadsOperation) {
        if (releaseBeadsOperation == null) {
            return null;
        }

        ReleaseBeads releaseBeads = new ReleaseBeads();

        // Widened from the operation's int mixing time; for example, 90 becomes 90L.
        releaseBeads.setDurationInSeconds(mapTime(releaseBeadsOperation));
        // The estimate is not read back by mapReleaseBeadsOperation, so a round trip recomputes
        // it.
        releaseBeads.setEstimatedDuration(timeEstimateCalculator.estimateDuration(releaseBeadsOperation));
        releaseBeads.setEnable(releaseBeadsOperation.enable());
        releaseBeads.setFrequency(mapReleaseFrequency(releaseBeadsOperation.frequency()));
        // Uses the builder-based helper, which starts from an empty OperationPrepCoverPosition.
        releaseBeads.setPosition(mapOperationPrepCoverPosition(releaseBeadsOperation.position()));

        return releaseBeads;
    }
}
