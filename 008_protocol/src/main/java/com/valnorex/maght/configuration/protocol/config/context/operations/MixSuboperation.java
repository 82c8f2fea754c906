/*
 * Immutable timing, frequency, cover and magnet settings for one entry of a MixOperation's
 * suboperation list; it does not implement Operation, so it has no copy() or enable flag.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record MixSuboperation(int minutes, int seconds, Frequency frequency, PrepCoverPosition position, WaitMagnetPosition magnetPosition) {

}
