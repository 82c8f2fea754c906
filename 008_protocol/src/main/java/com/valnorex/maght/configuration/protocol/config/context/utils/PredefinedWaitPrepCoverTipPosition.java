/*
 * Three preset wait positions, the alternative to a custom integer in WaitMagnetPosition.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum PredefinedWaitPrepCoverTipPosition {
    ABOVE_PLATE,
    ABOVE_LIQUID,
    IN_LIQUID
}
