package com.valnorex.maght.configuration.protocol.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from process-constants properties, and an unknown key fails binding. All fields are boxed,
 * so an absent property leaves its field null and unboxing it throws NullPointerException.
 */
@Getter
@AllArgsConstructor
@ConfigurationProperties(prefix = "process-constants", ignoreUnknownFields = false)
public class ProcessConstants {
    private final Integer aboveLiquidOffset;

    private final Integer abovePlateOffset;

    /**
     * Based on the instrument and type of protocol using the constant, could be the difference between the z axis position(magnet) or the well depth
     */
    private final Integer inLiquidDefinition;
    private final Double defaultAirSpeed;
    private final Double defaultLiquidSpeed;
    private final Double fastLiquidSpeed;
    private final Double mediumLiquidSpeed;
    private final Double slowLiquidSpeed;

    private final Float minimumLiquidHeight; //  how many mm above the well bottom is the acceptable liquid level

    private final Float minimumMixingColumnHeight;// mm how much above the well bottom is the acceptable minimum mixing column height

    /**
     * For magnet removal, when a low level is expected, how many mm above the well bottom will QML vector aspiration start.
     */
    private final Float lowerCollectBeadsBottomOffset;

    /**
     * For magnet removal, when a high level is expected, how many mm above the well bottom will QML vector aspiration start.
     */
    private final Float higherCollectBeadsBottomOffset;

    /**
     * Upper and lower limits for the top half, bottom half and full ranges. Binding never checks
     * that lower does not exceed upper.
     */
    private final Float upperTopHalfLimit;
    private final Float lowerTopHalfLimit;
    private final Float upperBottomHalfLimit;
    private final Float lowerBottomHalfLimit;
    private final Float upperFullLimit;
    private final Float lowerFullLimit;
}
