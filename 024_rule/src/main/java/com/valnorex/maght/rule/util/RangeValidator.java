/*
 * Checks a mixing frequency against the range the calculator derives from the prep cover position
 * and the worktable plate. When the plate volume data is not valid, no range is computed and the
 * result is true.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.calculator.CalculatorFacade;
import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.PlateDataValidator;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class RangeValidator {

    private final CalculatorFacade calculatorFacade;
    private final PlateDataValidator plateDataValidator;

    public boolean isMixingFrequencyInRange(final PlateVolumeData volumeData,
                                            final FrequencyOperationData operationData,
                                            final WorktablePlate worktablePlate) {
        // Invalid volume data counts as passing, so only usable volume data can produce a range
        // failure.
        if (!plateDataValidator.isPlateVolumeDataValid(volumeData)) {
            return true;
        }

        final MixingFrequencyRange frequencyRange = calculatorFacade
                .calculateMixingFrequencyRange(operationData.position(), worktablePlate);

        return isMixingFrequencyInRange(frequencyRange, operationData.frequency());
    }

    /**
     * Both bounds are inclusive: with min 5 and max 20, both 5 and 20 pass and 20.5 fails.
     */
    private boolean isMixingFrequencyInRange(final MixingFrequencyRange range, final Float frequency) {
        return frequency >= range.min() && frequency <= range.max();
    }
}
