/*
 * Maps a predefined cover position to the lower end of the mixing range. Each of the three
 * positions picks its own lower-limit percentage from the process constants. The column position
 * calculator then turns that percentage into a height above the plate bottom.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class MixingBottomCalculator {

    private final MixingColumnPositionCalculator mixingColumnPositionCalculator;
    private final ProcessConstants processConstants;

    @LoggedInputOutput
    public float calculate(final PredefinedPrepCoverPosition predefinedPrepCoverPosition,
                           final WorktablePlate worktablePlate) {
        // This switch expression has no default, so adding an enum constant breaks compilation
        // until it gets a case here.
        return switch (predefinedPrepCoverPosition) {
            case FULL -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getLowerFullLimit());
            case TOP_HALF -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getLowerTopHalfLimit());
            case BOTTOM_HALF -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getLowerBottomHalfLimit());
        };
    }
}
