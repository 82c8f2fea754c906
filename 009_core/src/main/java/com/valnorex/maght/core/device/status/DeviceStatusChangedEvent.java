/*
 * Event wrapper that carries one device status when it changes.
 */
package com.valnorex.maght.core.device.status;

public record DeviceStatusChangedEvent(DeviceStatus deviceStatus) {}
