/*
 * Turns a liquid height into the usable mixing column height by removing both safety gaps, never
 * going below a configured minimum.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import org.springframework.stereotype.Component;

@Component
class MixingColumnHeightCalculator {

    private final float minimumMixingColumnHeight;

    MixingColumnHeightCalculator(final ProcessConstants processConstants) {
        this.minimumMixingColumnHeight = processConstants.getMinimumMixingColumnHeight();
    }

    @LoggedInputOutput
    public float calculate(final float liquidColumnHeight,
                           final WorktablePlate worktablePlate) {
        final float mixingColumnHeight = liquidColumnHeight - (worktablePlate.getTopSafetyGap() + worktablePlate.getBottomSafetyGap());
        // Example: liquid 10 with gaps of 1.5 and 1 gives 7.5; if the minimum is 8, 8 is returned.
        return Math.max(minimumMixingColumnHeight, mixingColumnHeight);
    }
}
