/*
 * Gives the span of usable frequencies at the amplitude set by a cover position and plate. It asks
 * the data provider for the feasible frequencies at that amplitude and takes the first and last
 * entries as the bounds.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class MixingFrequencyRangeCalculator {

    private final AmplitudeCalculator amplitudeCalculator;
    private final AmplitudeFrequencyDataProvider amplitudeFrequencyDataProvider;

    @LoggedInputOutput
    public MixingFrequencyRange calculate(final OperationPrepCoverPosition position,
                                          final WorktablePlate worktablePlate) {
        float amplitude = amplitudeCalculator.calculate(position, worktablePlate);
        List<Float> feasibleFrequencies = amplitudeFrequencyDataProvider.getFeasibleFrequencies(amplitude);
        // The bounds come from list position, not from a search, so min and max hold only for an
        // ascending list; an empty list throws IndexOutOfBoundsException.
        return new MixingFrequencyRange(feasibleFrequencies.get(0), feasibleFrequencies.get(feasibleFrequencies.size() - 1));
    }

}
