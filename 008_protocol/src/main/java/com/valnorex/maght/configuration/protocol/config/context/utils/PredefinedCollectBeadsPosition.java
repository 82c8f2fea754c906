/*
 * Three preset collect-beads positions, the alternative to a custom integer in
 * CollectBeadsBottomPosition.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum PredefinedCollectBeadsPosition {
    HIGHER,
    DEFAULT,
    LOWER
}
