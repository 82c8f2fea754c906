/*
 * Spring bean that turns a speed setting into a double: presets are looked up in ProcessConstants,
 * and custom values are converted directly.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.Speed;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class SpeedMapper {

    private final ProcessConstants processConstants;

    /**
     * A custom integer widens to double, so a custom 5 gives 5.0, while a preset returns its
     * matching constant.
     */
    public double getSpeedValue(final BeadsSpeed speed) {
        return speed.resultWhenPredefined(this::getSpeedConstant)
                .whenCustom(Double::valueOf)
                .apply();
    }

    public double getSpeedValue(final Speed speed) {
        return speed.resultWhenPredefined(this::getSpeedConstant)
                .whenCustom(Double::valueOf)
                .apply();
    }

    /**
     * The switch expression has no default, so adding a PredefinedSpeed constant stops this from
     * compiling until a matching case is added.
     */
    private Double getSpeedConstant(final PredefinedSpeed speed) {
        return switch (speed) {
            case FAST -> processConstants.getFastLiquidSpeed();
            case MEDIUM -> processConstants.getMediumLiquidSpeed();
            case SLOW -> processConstants.getSlowLiquidSpeed();
        };
    }
}
