/*
 * Gives UI components the frequencies that are feasible for a given amplitude by forwarding each
 * request to the injected AmplitudeFrequencyDataProvider, with no caching or filtering of its own.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.configuration.protocol.calculator.AmplitudeFrequencyDataProvider;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class FrequencyValuesProviderImpl implements FrequencyValuesProvider {
    
    /**
     * Set once through the Lombok-generated constructor, which Spring uses for injection.
     */
    private final AmplitudeFrequencyDataProvider amplitudeFrequencyDataProvider;

    @Override
    public List<Float> getFrequencyValues(float amplitude) {
        return amplitudeFrequencyDataProvider.getFeasibleFrequencies(amplitude);
    }
}
