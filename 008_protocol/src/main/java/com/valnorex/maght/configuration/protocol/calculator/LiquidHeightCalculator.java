/*
 * Computes the height the liquid in a plate reaches, as a float. It sums the integer reagent
 * volumes, maps that sum through the plate's height-volume curve, and never returns less than a
 * floor. The floor is a configured minimum plus the plate's bottom and top safety gaps. A plate
 * without a curve gets just that floor.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;
import com.valnorex.maght.configuration.protocol.labware.plate.HeightVolumeCurve;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
class LiquidHeightCalculator {

    private final Float minimumLiquidHeightBase;

    LiquidHeightCalculator(final ProcessConstants processConstants) {
        minimumLiquidHeightBase = processConstants.getMinimumLiquidHeight();
    }

    @LoggedInputOutput
    public float calculate(final WorktablePlate worktablePlate) {
        HeightVolumeCurve volumeHeightCurve = worktablePlate.getVolumeHeightCurve();
        float minimumAllowableHeight = calculateMinimumHeight(worktablePlate);
        if (Objects.isNull(volumeHeightCurve)) {
            return minimumAllowableHeight;
        }
        float reagentsVolumeSum = sumReagentsVolume(worktablePlate);
        Float liquidColumnHeight = volumeHeightCurve.getVolumeHeight(reagentsVolumeSum);
        // Example: with a floor of 2 + 1 + 0.5 = 3.5, a curve value of 4.0 is returned as is,
        // while a curve value of 3.0 is raised to 3.5.
        return Math.max(liquidColumnHeight, minimumAllowableHeight);
    }

    private float sumReagentsVolume(final WorktablePlate worktablePlate) {
        List<Reagent> reagents = worktablePlate.getReagents();
        if (Objects.isNull(reagents)) {
            return 0.0F;
        }
        // Volumes are summed as ints before the cast, so both a null and an empty reagent list
        // give 0.
        return (float) reagents.stream().mapToInt(Reagent::getVolume).sum();
    }

    private float calculateMinimumHeight(final WorktablePlate worktablePlate) {
        // Unboxes the configured Float, so a null minimum throws a NullPointerException here.
        return minimumLiquidHeightBase + worktablePlate.getBottomSafetyGap() + worktablePlate.getTopSafetyGap();
    }

}
