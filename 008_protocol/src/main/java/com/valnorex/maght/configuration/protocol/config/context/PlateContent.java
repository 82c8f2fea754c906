package com.valnorex.maght.configuration.protocol.config.context;

import lombok.Builder;

/**
 * Plate content metadata with name, volume and color.
 */
@Builder(toBuilder = true)
public record PlateContent(
    String name,
    int volume,
    int color
) {
}
