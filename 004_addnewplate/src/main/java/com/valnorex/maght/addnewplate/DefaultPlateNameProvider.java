package com.valnorex.maght.addnewplate;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Provides default plate names based on the plate function type.
 */
@RequiredArgsConstructor
@Component
public class DefaultPlateNameProvider {

    private final PlateFunctionTypeInfoProvider plateFunctionTypeInfoProvider;

    /**
     * Provides a default plate name based on the function type, numbered with the first
     * number that does not produce an already existing name.
     *
     * @param plateNames           Set of names for existing plates.
     * @param plateFunctionType The PlateFunctionType of the plate.
     * @return The base name of the function type followed by a space and the number.
     */
    public String getDefaultPlateName(Set<String> plateNames, PlateFunctionType plateFunctionType) {
        // Get the base name from the function type
        String plateBaseName = plateFunctionTypeInfoProvider.getName(plateFunctionType).get();

        // Generate a unique name by appending a counter until we find one that's not taken
        int plateNumber = 0;
        // Numbering starts at 1 and takes the first free number, so gaps are reused. With base "B"
        // and names "B 1" and "B 3" taken, the result is "B 2". Names must match exactly to count
        // as taken.
        String suggestedPlateName;
        do {
            plateNumber++;
            suggestedPlateName = String.join(" ", plateBaseName, String.valueOf(plateNumber));
        } while (plateNames.contains(suggestedPlateName));

        // The loop always ends, because a finite set cannot hold every number.
        return suggestedPlateName;
    }
}
