/*
 * Computes the mixing amplitude for a plate as the distance between the mixing top and the mixing
 * bottom, never less than one. A predefined prep cover position takes both ends from the mixing
 * top and bottom calculators. A custom position converts its own top and bottom through the column
 * position calculator.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.core.logging.LoggedInputOutput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class AmplitudeCalculator {

    private static final float MINIMUM_AMPLITUDE = 1.0f;

    private final MixingTopCalculator mixingTopCalculator;
    private final MixingBottomCalculator mixingBottomCalculator;

    private final MixingColumnPositionCalculator mixingColumnPositionCalculator;

    /**
     * Dispatches on whether the position is predefined or custom; the chosen overload supplies
     * both ends and both paths finish in the same subtraction.
     */
    public float calculate(OperationPrepCoverPosition operationPrepCoverPosition, WorktablePlate plate) {
        return operationPrepCoverPosition
                .resultWhenPredefined(predefined -> calculate(predefined, plate))
                .whenCustom(position -> calculate(position, plate))
                .apply();
    }

    @LoggedInputOutput
    private float calculate(PredefinedPrepCoverPosition prepCoverPosition, WorktablePlate plate) {
        float mixingTop = mixingTopCalculator.calculate(prepCoverPosition, plate);
        float mixingBottom = mixingBottomCalculator.calculate(prepCoverPosition, plate);
        return calculate(mixingTop, mixingBottom);
    }

    @LoggedInputOutput
    private float calculate(Position position, WorktablePlate plate) {
        float mixingTop = mixingColumnPositionCalculator.calculate(plate, position.top());
        float mixingBottom = mixingColumnPositionCalculator.calculate(plate, position.bottom());
        return calculate(mixingTop, mixingBottom);
    }

    /**
     * Example: top 12.5 and bottom 3.0 give 9.5; top 4.0 and bottom 3.5 give 0.5, which is raised
     * to 1.0. A bottom above the top also yields 1.0.
     */
    private float calculate(Float mixingTop, Float mixingBottom) {
        return Math.max(mixingTop - mixingBottom, MINIMUM_AMPLITUDE);
    }

}
