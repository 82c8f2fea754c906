/*
 * Record bundling well data: reuse and undefined-type flags, a boxed maximum volume, initial,
 * previous and current dispense contents, and a dispense-step flag.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record WellContentsData(
        boolean isReusingPlate,
        boolean isUndefinedPlateType,
        Integer maxVolume,
        List<PlateContent> initialContents,
        List<PlateContent> previousDispenseContents,
        List<PlateContent> dispenseContents,
        boolean isDispenseStep
) {
}
