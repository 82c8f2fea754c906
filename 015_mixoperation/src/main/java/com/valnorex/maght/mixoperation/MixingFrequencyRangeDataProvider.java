/*
 * Decides whether the custom mixing frequencies of a mix operation lie within the range allowed
 * for each line's prep cover position on the given plate. getMixingFrequencyRange maps the
 * position through MixLineMapper and asks the calculator adapter for the range, but only when the
 * plate data is valid; otherwise it uses the full range. The check returns true without comparing
 * anything for disabled operations and for lines without a custom frequency.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.PlateDataValidator;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolContextCalculatorAdapter;
import com.valnorex.maght.configuration.protocol.config.context.mapper.create.MixLineMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component("MixingOperationMixingFrequencyRangeDataProvider")
@AllArgsConstructor
class MixingFrequencyRangeDataProvider {

    private final MixLineMapper mixLineMapper;
    private final ProtocolContextCalculatorAdapter calculatorAdapter;
    private final PlateDataValidator plateDataValidator;

    public boolean areAllMixingFrequenciesInRange(final MixOperation operation, final PlateData plateData) {

        // A disabled operation passes whatever its lines hold.
        if (!operation.isEnabled()) {
            return true;
        }

        // allMatch stops at the first line that is out of range; an empty line list passes.
        return operation.suboperations().stream()
                .allMatch(mixSuboperation -> isMixingFrequencyInRange(operation,
                        mixSuboperation.frequency(), mixSuboperation.position(), plateData));
    }

    public MixingFrequencyRange getMixingFrequencyRange(final PrepCoverPosition prepCoverPosition, final PlateData plateData) {

        if (plateDataValidator.isPlateDataValid(plateData)) {
            return calculatorAdapter.calculateMixingFrequencyRange(mixLineMapper.mapPrepCoverPosition(prepCoverPosition), plateData);
        }

        return MixingFrequencyRange.full();
    }

    private boolean isMixingFrequencyInRange(final MixOperation operation,
                                     final Frequency frequency,
                                     final PrepCoverPosition  prepCoverPosition,
                                     final PlateData plateData) {
        MixingFrequencyRange range = getMixingFrequencyRange(prepCoverPosition, plateData);
        return isMixingFrequencyInRange(operation, frequency, range);
    }

    public boolean isMixingFrequencyInRange(final MixOperation operation,
                                     final Frequency frequency,
                                     final MixingFrequencyRange range) {

        // Only custom frequencies are compared; predefined ones pass. The custom value is cast to
        // float, and both bounds are inclusive: with a range of 5 to 20, a value of 20 passes and
        // 20.5 fails.
        if (frequency.isCustomAvailable() && operation.isEnabled()) {
            var customFrequency = (float) frequency.asCustom();
            return customFrequency >= range.min() && customFrequency <= range.max();
        }

        return true;
    }
}
