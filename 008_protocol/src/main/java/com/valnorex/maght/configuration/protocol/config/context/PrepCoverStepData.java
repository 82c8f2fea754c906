package com.valnorex.maght.configuration.protocol.config.context;

import java.util.UUID;

/**
 * Data related to prep cover step.
 */
public record PrepCoverStepData(UUID prepCoverUUID, UUID plateUUID, HeadData headData) {
}
