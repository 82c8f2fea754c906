package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * CollectBeadsPositionCalculator is responsible for calculating positions in which beads should be collected.
 * For predefined values results are taken from process constants or from the plate's bottom safety gap.
 * For custom values result is calculated by multiplying given percentage value with liquid height.
 */
@Component
@RequiredArgsConstructor
class CollectBeadsPositionCalculator {

    private final LiquidHeightCalculator liquidHeightCalculator;
    private final ProcessConstants processConstants;

    @LoggedInputOutput
    public float calculate(final PredefinedCollectBeadsPosition collectBeadsPosition, final WorktablePlate plate) {
        // A switch expression must cover every enum constant, so a new
        // PredefinedCollectBeadsPosition value will not compile until it is handled here.
        return switch (collectBeadsPosition) {
            case HIGHER -> processConstants.getHigherCollectBeadsBottomOffset();
            case DEFAULT -> plate.getBottomSafetyGap();
            // LOWER is rejected at run time rather than mapped to a height.
            case LOWER -> throw new IllegalArgumentException("Position LOWER is not supported in bead collection.");
        };
    }

    @LoggedInputOutput
    public float calculate(final int position, final WorktablePlate plate) {
        float liquidHeight = liquidHeightCalculator.calculate(plate);
        return percentageValueOf(position) * liquidHeight;
    }

    /**
     * Takes a float so that 33 becomes 0.33 rather than the integer division result 0.
     */
    private float percentageValueOf(final float value) {
        return value / 100f;
    }
}
