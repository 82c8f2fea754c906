/*
 * Builds a protocol file name by joining these parts with underscores: the application type, each
 * sample type, the kit name, the sample and elution volumes, and the file version. Empty or null
 * parts are dropped.
 */
package com.valnorex.maght.protocolnamegeneration;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class ProtocolFileNameGenerator {

    public String generateNameFromItems(final ProtocolNameData protocolNameData) {
        // The order of the additions fixes the order of the segments, e.g.
        // DNA_Blood_KitA_sample_200ul_elution_50ul_v1.
        Collection<String> items = new ArrayList<>();
        items.add(protocolNameData.applicationType());
        items.addAll(protocolNameData.sampleTypes());
        items.add(protocolNameData.kitName());
        items.add(volumeNameFromNumber(protocolNameData.sampleVolume(), "sample"));
        items.add(volumeNameFromNumber(protocolNameData.elutionVolume(), "elution"));
        items.add(protocolNameData.fileVersion());

        return generateNameFromItems(items);
    }

    /**
     * hasLength drops null and empty items, so a missing part never leaves a doubled underscore.
     */
    private String generateNameFromItems(Collection<String> protocolNameItems) {
        return protocolNameItems.stream()
                .filter(StringUtils::hasLength)
                .collect(Collectors.joining("_"));
    }

    /**
     * A null volume or one equal to Integer 0 gives an empty string, which the join then drops;
     * 200 with label sample gives sample_200ul.
     */
    private String volumeNameFromNumber(final Number volume, final String volumeLabel) {
        return Optional.ofNullable(volume)
                .filter(v -> !v.equals(0))
                .map(v -> volumeLabel + "_" + v + "ul")
                .orElse("");
    }

}
