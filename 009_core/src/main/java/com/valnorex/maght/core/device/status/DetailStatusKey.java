/*
 * Detailed reasons behind a device status, such as pauses, cleanup or updates; they are published
 * alongside a high-level status, with no pairing enforced here.
 */
package com.valnorex.maght.core.device.status;

public enum DetailStatusKey {
    LOGGED_IN,
    LOGGED_OUT,
    RUN_SETUP,
    LOAD_CHECK,
    PROTOCOL_RUNNING,
    INTERVENTION_UPCOMING,
    ADD_REAGENTS_PAUSE,
    PLANNED_PAUSE,
    PAUSED_BY_USER,
    RUN_COMPLETED,
    COOLING,
    BY_ERROR,
    BY_USER,
    CLEANUP,
    UV_DECONTAMINATION,
    MAGNET_HEAD_EXCHANGE,
    THERMAL_ADAPTER_EXCHANGE,
    MAGNET_HEAD_GUARD,
    EDITING_PROTOCOL,
    SW_UPDATE,
    RESTART,
    SERVICE,
}
