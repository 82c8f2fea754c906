/*
 * Supplies the mixing frequencies allowed for a given amplitude from a fixed table built once when
 * the class loads. The table is a list of amplitude thresholds in ascending order, each paired
 * with its feasible frequencies. A lookup picks the first threshold not below the requested
 * amplitude, so larger amplitudes get shorter lists with lower top frequencies.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AmplitudeFrequencyDataProvider {

    /**
     * Immutable because it is built with List.of; the lookup depends on its entries staying in
     * ascending amplitude order.
     */
    private static final List<AmplitudeFrequenciesPair> AMPLITUDE_FREQUENCIES_PAIRS = generateMaxAmplitudeToFeasibleFreqMap();

    /**
     * Example: amplitude 6.0 passes thresholds 1 to 5 and stops at 7, returning 0.5 up to 8.0.
     * Amplitude 0.3 returns the list for threshold 1. Anything above 25, or NaN, matches no entry
     * and throws IllegalArgumentException.
     */
    public List<Float> getFeasibleFrequencies(float amplitude) {
        return AMPLITUDE_FREQUENCIES_PAIRS.stream()
                .filter(pair -> pair.amplitude() >= amplitude)
                .findFirst()
                .map(AmplitudeFrequenciesPair::frequencies)
                .orElseThrow(() -> new IllegalArgumentException(String.format("Given amplitude: %s is not supported", amplitude)));
    }

    /**
     * Frequencies within each list ascend, which FrequencyCalculator relies on when it reads the
     * first entry as the minimum and the last as the maximum.
     */
    private static List<AmplitudeFrequenciesPair> generateMaxAmplitudeToFeasibleFreqMap() {
        return List.of(
                createPair(1, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 11.0f, 12.0f, 13.0f, 14.0f, 15.0f,
                        16.0f, 17.0f)),
                createPair(2, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 11.0f, 12.0f, 13.0f, 14.0f)),
                createPair(3, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 11.0f, 12.0f)),
                createPair(4, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 11.0f)),
                createPair(5, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f, 9.0f, 10.0f)),
                createPair(7, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f, 8.0f)),
                createPair(9, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f, 7.0f)),
                createPair(11, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f,
                        6.0f)),
                createPair(14, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 4.5f, 5.0f)),
                createPair(16, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f)),
                createPair(19, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f)),
                createPair(25, List.of(
                        0.5f, 1.0f, 1.5f, 2.0f))
        );
    }

    private static AmplitudeFrequenciesPair createPair(float amplitude, List<Float> frequencies) {
        return new AmplitudeFrequenciesPair(amplitude, frequencies);
    }

    private record AmplitudeFrequenciesPair(float amplitude, List<Float> frequencies) {

    }
}
