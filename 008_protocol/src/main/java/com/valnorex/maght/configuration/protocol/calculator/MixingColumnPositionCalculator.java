/*
 * Converts a percentage of the mixing column into an absolute height. It takes the liquid height,
 * reduces it to the mixing column height, takes the given share of that, and lifts the result by
 * the bottom safety gap.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class MixingColumnPositionCalculator {

    private final LiquidHeightCalculator liquidHeightCalculator;
    private final MixingColumnHeightCalculator mixingColumnHeightCalculator;

    @LoggedInputOutput
    public float calculate(final WorktablePlate worktablePlate,
                           final float mixingColumnPercentage) {
        final float liquidColumnHeight = liquidHeightCalculator.calculate(worktablePlate);
        final float mixingColumnHeight = mixingColumnHeightCalculator.calculate(liquidColumnHeight, worktablePlate);
        // Percentage is on a 0-100 scale, e.g. 7.5 * 40 / 100 = 3.
        final float mixingColumnPosition = (mixingColumnHeight * mixingColumnPercentage) / 100.0f;
        // The result is measured from the bottom gap: the 3 in the example above becomes 4 with a
        // gap of 1.
        return mixingColumnPosition + worktablePlate.getBottomSafetyGap();
    }

}
