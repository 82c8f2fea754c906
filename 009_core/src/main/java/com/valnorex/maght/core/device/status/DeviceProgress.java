/*
 * Immutable progress snapshot for a step, built via a builder; all fields are object types and
 * stay null unless set.
 */
package com.valnorex.maght.core.device.status;

import java.time.OffsetDateTime;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class DeviceProgress {
    private final String step;
    private final OffsetDateTime startTime;
    private final OffsetDateTime endTime;
    private final OffsetDateTime estimatedEndTime;
    private final Long remainingTimeInSeconds;
    private final Integer percentage;
}
