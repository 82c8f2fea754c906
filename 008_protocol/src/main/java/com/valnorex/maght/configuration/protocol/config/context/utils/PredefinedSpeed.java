/*
 * Three preset speeds; SpeedMapper maps each one to a ProcessConstants liquid speed.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum PredefinedSpeed {

    FAST, MEDIUM, SLOW
}
