/*
 * Record bundling a plate, the contents dispensed into it and its volume flags; toBuilder copies
 * it with selected fields changed.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record PlateData(
        ProtocolCreationPlate plate,
        List<PlateContent> dispensedContents,
        PlateVolumeData volumeData
) {
}
