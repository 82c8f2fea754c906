/*
 * Chooses a mixing frequency for a predefined level. PAUSE returns 0 at once. Any other level
 * derives the amplitude from the cover position and plate. The level then picks the maximum,
 * medium or minimum frequency that the frequency calculator gives for that amplitude.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class MixingFrequencyCalculator {

    private static final float PAUSE_FREQUENCY = 0.0f;

    private final FrequencyCalculator frequencyCalculator;
    private final AmplitudeCalculator amplitudeCalculator;

    @LoggedInputOutput
    public float calculate(final PredefinedMixingFrequency frequency,
                           final OperationPrepCoverPosition operationPrepCoverPosition,
                           final WorktablePlate plate) {
        // Checked before the amplitude is computed, so a pause never calls the amplitude
        // calculator.
        if (frequency == PredefinedMixingFrequency.PAUSE) {
            return PAUSE_FREQUENCY;
        }

        float amplitude = amplitudeCalculator.calculate(operationPrepCoverPosition, plate);
        return switch (frequency) {
            case HIGH -> frequencyCalculator.calculateMaxFrequency(amplitude);
            case MEDIUM -> frequencyCalculator.calculateMediumFrequency(amplitude);
            case LOW -> frequencyCalculator.calculateMinFrequency(amplitude);
            // PAUSE would land here but has already returned above; any other unlisted level
            // throws.
            default -> throw new IllegalStateException("Unexpected value: " + frequency);
        };
    }
}
