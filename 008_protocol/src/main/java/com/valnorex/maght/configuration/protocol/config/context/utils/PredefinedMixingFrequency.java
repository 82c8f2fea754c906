/*
 * Four preset mixing frequencies, used in Frequency instead of a custom float.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum PredefinedMixingFrequency {
    HIGH,
    MEDIUM,
    LOW,
    PAUSE
}
