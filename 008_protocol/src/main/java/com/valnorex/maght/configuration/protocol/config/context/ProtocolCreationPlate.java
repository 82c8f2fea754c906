/*
 * Immutable description of a plate being set up for a protocol, built with a builder whose
 * toBuilder lets callers make changed copies.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.List;
import java.util.Set;

import lombok.Builder;

import org.springframework.util.CollectionUtils;

@Builder(toBuilder = true)
public record ProtocolCreationPlate(
        PlateFunctionType plateFunctionType,
        String plateTypeId,
        String plateName,
        List<PlateContent> contents,
        Set<PlateLoadingPosition> loadingPositions
) {

    /**
     * Returns true only when every field is unset: no function type, null or zero-length id and
     * name, and null or empty contents and positions.
     */
    public boolean isEmpty() {
        return plateFunctionType == null
                && isNullOrEmpty(plateTypeId)
                && isNullOrEmpty(plateName)
                && CollectionUtils.isEmpty(contents)
                && CollectionUtils.isEmpty(loadingPositions);
    }

    /**
     * Whitespace-only strings count as filled; only null or length zero counts as empty.
     */
    private boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

}
