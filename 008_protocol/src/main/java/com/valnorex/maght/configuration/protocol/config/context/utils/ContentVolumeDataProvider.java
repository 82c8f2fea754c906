/*
 * Spring bean that adds up item volumes from a list and checks the total, plus earlier dispensed
 * volume, against a maximum.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import java.util.List;
import java.util.function.ToIntFunction;

import org.springframework.stereotype.Component;

@Component
public class ContentVolumeDataProvider {

    /**
     * Over limit means strictly greater: items of 40 and 50 plus 20 already dispensed give 110,
     * over a maximum of 100, while a total of exactly 100 is not; a null maxVolume fails unboxing
     * with NullPointerException.
     */
    public <T> boolean isContentVolumeOverLimit(Integer maxVolume, List<T> contents, ToIntFunction<T> toIntFunction, int previouslyDispensedContents) {
        return contentsVolume(contents, toIntFunction) + previouslyDispensedContents > maxVolume;
    }

    /**
     * An empty list sums to 0, and the int sum wraps past Integer.MAX_VALUE.
     */
    public <T> int contentsVolume(List<T> contents, ToIntFunction<T> toIntFunction) {
        return contents.stream()
                .mapToInt(toIntFunction)
                .sum();
    }
}
