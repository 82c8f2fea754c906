/*
 * Holds device settings bound from the device-config prefix; any unknown key under that prefix
 * makes binding fail.
 */
package com.valnorex.maght.core.device;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@ConfigurationProperties(prefix = "device-config", ignoreUnknownFields = false)
public class DeviceConfigProperties {

    private final String type;

    /**
     * The serial number can be reassigned later, while the type stays fixed.
     */
    @Setter
    private String serialNumber;

    public DeviceConfigProperties(String type, String serialNumber) {
        this.type = type;
        this.serialNumber = serialNumber;
    }
}
