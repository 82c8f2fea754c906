/*
 * Provides a check that each plate in a list of creation elements holds at most 1000 in total
 * content volume. Elements without a plate are skipped.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

import java.util.List;

import lombok.experimental.UtilityClass;

import org.mapstruct.Condition;

@UtilityClass
public class PlatesCheckUtils {

    @Condition
    static boolean hasContentVolumesWithinBoundaries(final List<ProtocolCreationElement> elements) {
        return elements.stream()
                .filter(ProtocolCreationElement::hasPlate)
                .map(ProtocolCreationElement::plate)
                .map(ProtocolCreationPlate::contents)
                .map(PlatesCheckUtils::sumContentVolumes)
                .allMatch(plateContent -> plateContent <= 1000);
    }

    private static int sumContentVolumes(final List<PlateContent> contents) {
        return contents.stream()
                .mapToInt(PlateContent::volume)
                .sum();
    }

}
