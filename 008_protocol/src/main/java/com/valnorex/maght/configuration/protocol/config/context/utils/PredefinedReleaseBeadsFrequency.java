/*
 * Three preset release frequencies, the alternative to a custom float in ReleaseBeadsFrequency.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum PredefinedReleaseBeadsFrequency {
    HIGH,
    MEDIUM,
    LOW
}
