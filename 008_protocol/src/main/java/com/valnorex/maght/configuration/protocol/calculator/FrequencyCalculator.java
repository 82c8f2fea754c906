package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * FrequencyCalculator is responsible for calculating minimum, medium and maximum feasible frequencies.
 * For given amplitude frequencies are calculated based on data provided by
 * {@link  AmplitudeFrequencyDataProvider}.
 */
@Component
@RequiredArgsConstructor
class FrequencyCalculator {

    private final AmplitudeFrequencyDataProvider amplitudeFrequencyDataProvider;

    @LoggedInputOutput
    public float calculateMaxFrequency(float amplitude) {
        final var feasibleFrequencies = amplitudeFrequencyDataProvider.getFeasibleFrequencies(amplitude);
        // The last entry is the highest because every frequency list is ascending.
        return feasibleFrequencies.get(feasibleFrequencies.size() - 1);
    }

    @LoggedInputOutput
    public float calculateMinFrequency(float amplitude) {
        final var feasibleFrequencies = amplitudeFrequencyDataProvider.getFeasibleFrequencies(amplitude);
        // The first entry is 0.5 in every bracket.
        return feasibleFrequencies.get(0);
    }

    @LoggedInputOutput
    public float calculateMediumFrequency(float amplitude) {
        final var feasibleFrequencies = amplitudeFrequencyDataProvider.getFeasibleFrequencies(amplitude);
        // for even amount of elements calculate left element from mid point
        final int frequenciesCount = feasibleFrequencies.size();
        // Example: bracket 1 has 22 entries, so index 10 (6.0) is used; bracket 2 has 19, so index
        // 9 (5.0) is used.
        return feasibleFrequencies.get(frequenciesCount % 2 == 0 ? frequenciesCount / 2 - 1 : frequenciesCount / 2);
    }
}
