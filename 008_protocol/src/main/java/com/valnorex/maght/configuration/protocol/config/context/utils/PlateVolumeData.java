/*
 * Two flags per plate, missing maximum volume and overflow, copyable via toBuilder.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import lombok.Builder;

@Builder(toBuilder = true)
public record PlateVolumeData(
        boolean isMaxVolumeNull,
        boolean isOverflown
) {
}
