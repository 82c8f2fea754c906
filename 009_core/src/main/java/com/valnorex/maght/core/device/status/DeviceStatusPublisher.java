/*
 * Builds a device status from its parts and publishes it as a Spring application event, so
 * listeners receive a DeviceStatusChangedEvent.
 */
package com.valnorex.maght.core.device.status;

import java.util.Collections;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DeviceStatusPublisher {

    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * Shortcut for changes without progress: progress goes in as null and attributes as an empty
     * immutable map.
     */
    public void publishDeviceStatus(HighLevelStatus highLevelStatus, DetailStatusKey detailStatusKey) {
        publishDeviceStatus(highLevelStatus, detailStatusKey, null, Collections.emptyMap());
    }

    public void publishDeviceStatus(
            HighLevelStatus highLevelStatus,
            DetailStatusKey detailStatusKey,
            DeviceProgress deviceProgress,
            Map<String, Object> attributes
    ) {
        DeviceStatus deviceStatus = DeviceStatus.builder()
                .highLevelStatus(highLevelStatus)
                .detailStatusKey(detailStatusKey)
                .deviceProgress(deviceProgress)
                .attributes(attributes)
                .build();
        // Spring delivers events synchronously by default, so listeners run on the caller's thread
        // before this returns unless configured otherwise.
        applicationEventPublisher.publishEvent(new DeviceStatusChangedEvent(deviceStatus));
    }
}
