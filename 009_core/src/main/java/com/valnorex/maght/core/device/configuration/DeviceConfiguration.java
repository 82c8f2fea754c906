/*
 * Immutable bundle of five version strings, built via a builder; two configurations are equal only
 * when every version is equal.
 */
package com.valnorex.maght.core.device.configuration;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class DeviceConfiguration {
    private final String halVersion;
    private final String mcu1Version;
    private final String mcu2Version;
    private final String labwareVersion;
    private final String softwareVersion;
}
