/*
 * Immutable device status with high-level state, detail key, optional progress and free-form
 * attributes, built via a builder.
 */
package com.valnorex.maght.core.device.status;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class DeviceStatus {
    private final HighLevelStatus highLevelStatus;
    private final DetailStatusKey detailStatusKey;
    private final DeviceProgress deviceProgress;
    private final Map<String, Object> attributes;
}
