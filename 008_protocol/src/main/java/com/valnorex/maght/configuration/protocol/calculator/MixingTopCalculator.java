/*
 * Maps a predefined cover position to the upper end of the mixing range, as the counterpart of the
 * bottom calculation. Each position selects its own upper-limit percentage from the process
 * constants. The column position calculator turns that percentage into a height above the plate
 * bottom.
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
class MixingTopCalculator {

    private final MixingColumnPositionCalculator mixingColumnPositionCalculator;
    private final ProcessConstants processConstants;

    @LoggedInputOutput
    public float calculate(final PredefinedPrepCoverPosition predefinedPrepCoverPosition,
                           final WorktablePlate worktablePlate) {
        // Example: with a mixing column of 7.5, a bottom gap of 1 and an upper limit of 80, the
        // result is 7.5 * 80 / 100 + 1 = 7.
        return switch (predefinedPrepCoverPosition) {
            case FULL -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getUpperFullLimit());
            case TOP_HALF -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getUpperTopHalfLimit());
            case BOTTOM_HALF -> mixingColumnPositionCalculator.calculate(worktablePlate, processConstants.getUpperBottomHalfLimit());
        };
    }
}
