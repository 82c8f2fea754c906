/*
 * Fixed time costs, in seconds, that TimeEstimateCalculator adds for movements and manual steps,
 * plus one movement distance.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.time;

import lombok.experimental.UtilityClass;

@UtilityClass
public class MovementsEstimatedTimeConstants {

    // All durations are in seconds
    public static final int TRANSITION_MOVEMENT_DURATION = 2;
    public static final int PICK_PREP_COVER_DURATION = 10;
    public static final int DROP_PREP_COVER_DURATION = 10;
    public static final int MANUAL_INTERVENTION_DURATION = 180;
    /**
     * A distance, not seconds: it is divided by a speed to give the seconds for one movement.
     */
    public static final int PREP_COVER_MOVEMENT_DISTANCE = 10;
}
