/*
 * Coarse device states published with every status, next to a detailed key.
 */
package com.valnorex.maght.core.device.status;

public enum HighLevelStatus {
    NONE,
    AVAILABLE,
    UNAVAILABLE,
    IN_USE,
    RUNNING,
    RUN_STOPPED,
    RUN_COMPLETED
}
