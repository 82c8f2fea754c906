/*
 * Gives the height one top safety gap below the liquid height, e.g. liquid 4.0 with a top gap of
 * 0.5 gives 3.5. Because of the liquid floor, the result is never below the minimum plus the
 * bottom gap.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class UnderTopSafetyPositionCalculator {

    private final LiquidHeightCalculator liquidHeightCalculator;

    @LoggedInputOutput
    public float calculate(final WorktablePlate worktablePlate) {
        return liquidHeightCalculator.calculate(worktablePlate) - worktablePlate.getTopSafetyGap();
    }

}
