/*
 * Chooses a bead-release frequency for a predefined level. It derives the amplitude from the cover
 * position and plate. It then picks the maximum, medium or minimum frequency the frequency
 * calculator gives for that amplitude.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class ReleaseBeadsFrequencyCalculator {

    private final FrequencyCalculator frequencyCalculator;
    private final AmplitudeCalculator amplitudeCalculator;

    @LoggedInputOutput
    public float calculate(final PredefinedReleaseBeadsFrequency frequency,
                           final OperationPrepCoverPosition position,
                           final WorktablePlate plate) {
        float amplitude = amplitudeCalculator.calculate(position, plate);
        // There is no pause case here: the amplitude is always computed, and the switch has no
        // default, so every level of this enum needs its own case.
        return switch (frequency) {
            case HIGH -> frequencyCalculator.calculateMaxFrequency(amplitude);
            case MEDIUM -> frequencyCalculator.calculateMediumFrequency(amplitude);
            case LOW -> frequencyCalculator.calculateMinFrequency(amplitude);
        };
    }

}
