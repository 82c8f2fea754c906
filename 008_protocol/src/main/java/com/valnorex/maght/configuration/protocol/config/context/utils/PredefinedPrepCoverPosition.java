/*
 * Three preset prep-cover positions, the alternative to a custom Position in PrepCoverPosition.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum PredefinedPrepCoverPosition {
    TOP_HALF,
    BOTTOM_HALF,
    FULL
}
