/*
 * Implements WaitMapper as a Spring bean. Going to WaitDuration, the location, total seconds and
 * estimate are computed through the abstract class's helpers, and the flags are copied. Going
 * back, the total is split into minutes and seconds, and the estimate is dropped.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitDuration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WaitMapperImpl extends WaitMapper {

    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public WaitMapperImpl(TimeEstimateCalculator timeEstimateCalculator) {
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public WaitDuration mapWaitDuration(WaitOperation operation) {
        // Both directions return null for null input.
        if (operation == null) {
            return null;
        }

        WaitDuration waitDuration = new WaitDuration();
        waitDuration.setWaitLocation(mapWaitLocation(operation.position()));
        // mapDuration reads both minutes and seconds from the operation, so both must be set
        // before mapping.
        waitDuration.setDurationInSeconds(mapDuration(operation));
        // The estimate is computed from the source operation and is never read back in
        // mapWaitOperation.
        waitDuration.setEstimatedDuration(timeEstimateCalculator.estimateDuration(operation));
        waitDuration.setEnable(operation.enable());
        waitDuration.setMagnetsIn(operation.magnetsIn());

        return waitDuration;
    }

    @Override
    public WaitOperation mapWaitOperation(WaitDuration operation) {
        if (operation == null) {
            return null;
        }

        // All defaults are replaced below; none reaches the constructor unchanged.
        int minutes = 0;
        int seconds = 0;
        WaitMagnetPosition position = null;
        boolean magnetsIn = false;
        boolean enable = false;

        // Both parts are computed from the same durationInSeconds value; how it is split is left
        // to MappingUtils.
        minutes = MappingUtils.mapToMinutes(operation.getDurationInSeconds());
        seconds = MappingUtils.mapToSeconds(operation.getDurationInSeconds());
        // The location may be null, since mapWaitMagnetPosition accepts nullable input.
        position = mapWaitMagnetPosition(operation.getWaitLocation());
        magnetsIn = operation.isMagnetsIn();
        enable = operation.isEnable();

        WaitOperation waitOperation = new WaitOperation(
            minutes,
            seconds,
            position,
            magnetsIn,
            enable
        );

        return waitOperation;
    }
}
