/*
 * Checks whether a release-beads operation's custom mixing frequency lies within an allowed range,
 * and works out that range from a prep cover position and plate data. The range comes from the
 * calculator adapter after the position is mapped to the operation's position type.
 * isMixingFrequencyInRange takes that range as an argument, so callers get the range first and
 * then check against it.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.PlateDataValidator;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolContextCalculatorAdapter;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component("ReleaseBeadsOperationMixingFrequencyRangeDataProvider")
@RequiredArgsConstructor
class MixingFrequencyRangeDataProvider {

    private final ReleaseBeadsMapper releaseBeadsMapper;
    private final ProtocolContextCalculatorAdapter calculatorAdapter;
    private final PlateDataValidator plateDataValidator;


    /**
     * Both bounds are inclusive: with a range of 0.5 to 17.0, a custom value of 17.0 passes and
     * 17.1 fails.
     */
    public boolean isMixingFrequencyInRange(
            ReleaseBeadsOperation operation,
            MixingFrequencyRange mixingFrequencyRange
    ) {
        ReleaseBeadsFrequency frequency = operation.frequency();

        // Disabled operations, and frequencies with no custom value, are reported as in range
        // because there is no custom number to check.
        if (!frequency.isCustomAvailable() || !operation.isEnabled()) {
            return true;
        }

        Float customFrequency = frequency.asCustom();
        return customFrequency >= mixingFrequencyRange.min() && customFrequency <= mixingFrequencyRange.max();
    }

    public MixingFrequencyRange getMixingFrequencyRange(
            PrepCoverPosition prepCoverPosition,
            PlateData plateData
    ) {
        // Invalid plate data skips the mapper and calculator and falls back to
        // MixingFrequencyRange.full().
        if (!plateDataValidator.isPlateDataValid(plateData)) {
            return MixingFrequencyRange.full();
        }

        OperationPrepCoverPosition mappedPrepCoverPosition =
                releaseBeadsMapper.mapOperationPrepCoverPosition(prepCoverPosition);
        return calculatorAdapter.calculateMixingFrequencyRange(mappedPrepCoverPosition, plateData);
    }
}
