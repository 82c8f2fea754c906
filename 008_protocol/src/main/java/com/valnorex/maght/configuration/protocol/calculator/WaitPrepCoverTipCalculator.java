/*
 * Works out the height at which the tip waits. A custom percentage places the tip within the
 * mixing column, above the bottom safety gap. The predefined positions place it a fixed offset
 * above the well depth, a fixed offset above the liquid, or at the configured in-liquid percentage
 * of the mixing column. Liquid and mixing column heights come from the shared calculators, so
 * every position keeps the same floors and gaps.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
class WaitPrepCoverTipCalculator {

    /**
     * Both offsets and the in-liquid percentage are read from the process constants once, when the
     * bean is constructed.
     */
    private final Integer abovePlatePositionOffset;
    private final Integer aboveLiquidPositionOffset;
    private final Integer inLiquidPositionPercentage;

    private final LiquidHeightCalculator liquidHeightCalculator;
    private final MixingColumnHeightCalculator mixingColumnHeightCalculator;

    WaitPrepCoverTipCalculator(final ProcessConstants processConstants,
                               final LiquidHeightCalculator liquidHeightCalculator,
                               final MixingColumnHeightCalculator mixingColumnHeightCalculator) {
        this.abovePlatePositionOffset = processConstants.getAbovePlateOffset();
        this.aboveLiquidPositionOffset = processConstants.getAboveLiquidOffset();
        this.inLiquidPositionPercentage = processConstants.getInLiquidDefinition();
        this.liquidHeightCalculator = liquidHeightCalculator;
        this.mixingColumnHeightCalculator = mixingColumnHeightCalculator;
    }

    @LoggedInputOutput
    public float calculate(final Integer customWaitPrepCoverPosition,
                           final WorktablePlate worktablePlate) {
        float liquidColumnHeight = liquidHeightCalculator.calculate(worktablePlate);
        float mixingColumnHeight = mixingColumnHeightCalculator.calculate(liquidColumnHeight, worktablePlate);
        // Example: liquid 10, top gap 1.5 and bottom gap 1 give a column of 7.5; a custom 40 gives
        // 1 + 7.5 * 0.4 = 4. A null custom percentage throws when it is unboxed.
        return worktablePlate.getBottomSafetyGap() + mixingColumnHeight * percentageValueOf(customWaitPrepCoverPosition);
    }

    @LoggedInputOutput
    public float calculate(final PredefinedWaitPrepCoverTipPosition predefinedWaitPosition,
                           final WorktablePlate worktablePlate) {
        return switch (predefinedWaitPosition) {
            case ABOVE_PLATE -> calculateAbovePlate(worktablePlate);
            case ABOVE_LIQUID -> calculateAboveLiquid(worktablePlate);
            case IN_LIQUID -> calculateInLiquid(worktablePlate);
        };
    }

    private float calculateAbovePlate(final WorktablePlate worktablePlate) {
        Float wellDepth = worktablePlate.getWellDepth();
        if (Objects.isNull(wellDepth)) {
            // Only this position uses the well depth; a plate without one is rejected, with the
            // plate included in the message.
            throw new IllegalArgumentException(String.format("Cannot calculate wait position due to lack of well depth value: %s", worktablePlate));
        }
        // Example: a depth of 12 and an offset of 3 give 15.
        return wellDepth + abovePlatePositionOffset;
    }

    private float calculateAboveLiquid(final WorktablePlate worktablePlate) {
        float liquidColumnHeight = liquidHeightCalculator.calculate(worktablePlate);
        // Builds on the floored liquid height, so a plate without a curve still gets a defined
        // position.
        return liquidColumnHeight + aboveLiquidPositionOffset;
    }

    private float calculateInLiquid(final WorktablePlate worktablePlate) {
        float volumeHeight = liquidHeightCalculator.calculate(worktablePlate);
        // The bottom gap is added as in the custom calculation, so at equal percentage both match.
        return worktablePlate.getBottomSafetyGap() + mixingColumnHeightCalculator.calculate(volumeHeight, worktablePlate) * percentageValueOf(inLiquidPositionPercentage);
    }

    /**
     * Takes a float, so the Integer percentages are unboxed and widened before division; e.g. 40
     * becomes 0.4.
     */
    private float percentageValueOf(final float value) {
        return value / 100.0f;
    }
}
