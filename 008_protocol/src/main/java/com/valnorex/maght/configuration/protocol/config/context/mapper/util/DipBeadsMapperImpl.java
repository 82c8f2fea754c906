/*
 * Implements DipBeadsMapper's two conversions: the forward one builds a DipBeadsWithoutRelease
 * step with an estimated duration, enable flag and both speeds, and the reverse one rebuilds the
 * operation from the step's speeds and enable flag. Speeds go through the inherited helpers, so a
 * null speed stays null in either direction.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DipBeadsWithoutRelease;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DipBeadsMapperImpl
        extends DipBeadsMapper {

    /**
     * Injected once through the constructor and needed only by the forward mapping.
     */
    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public DipBeadsMapperImpl(TimeEstimateCalculator timeEstimateCalculator) {
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public DipBeadsWithoutRelease mapDipBeadsWithoutRelease(DipBeadsOperation dipBeadsOperation) {
        if (dipBeadsOperation == null) {
            return null;
        }


        DipBeadsWithoutRelease dipBeadsWithoutRelease = new DipBeadsWithoutRelease();

        // Estimated from the whole source operation, before any other field is set.
        dipBeadsWithoutRelease.setEstimatedDuration(timeEstimateCalculator.estimateDuration(dipBeadsOperation));
        dipBeadsWithoutRelease.setEnable(dipBeadsOperation.enable());
        dipBeadsWithoutRelease.setDownSpeed(mapSpeed(dipBeadsOperation.downSpeed()));
        dipBeadsWithoutRelease.setUpSpeed(mapSpeed(dipBeadsOperation.upSpeed()));

        return dipBeadsWithoutRelease;
    }

    @Override
    public DipBeadsOperation mapDipBeadsOperation(DipBeadsWithoutRelease operation) {
        if (operation == null) {
            return null;
        }

        BeadsSpeed downSpeed = null;
        BeadsSpeed upSpeed = null;
        boolean enable = false;

        // Custom speed values win over predefined ones when the step holds both.
        downSpeed = mapBeadsSpeed( operation.getDownSpeed() );
        upSpeed = mapBeadsSpeed( operation.getUpSpeed() );
        enable = operation.isEnable();

        // Argument order must match the constructor: down speed, up speed, enable.
        DipBeadsOperation dipBeadsOperation = new DipBeadsOperation( downSpeed, upSpeed, enable );

        return dipBeadsOperation;
    }

}
