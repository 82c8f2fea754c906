/*
 * Gives other code one entry point to the protocol calculators, with each public method delegating
 * to a single calculator. Properties that are either predefined or custom pass through
 * extractFromCustomizableProperty. It rejects null with IllegalArgumentException and then routes
 * the value to the predefined or custom function through resultWhenPredefined, whenCustom and
 * apply. Methods taking only a plate, and calculateMixingFrequencyRange, skip that null check and
 * delegate directly.
 */
package com.valnorex.maght.configuration.protocol.calculator;

import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.CollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.CustomizableProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.MixingFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.ReleaseFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import java.util.function.Function;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

import static java.util.Objects.isNull;
import static java.util.function.Function.identity;

/**
 * Facade that provides simple interface for other entities to perform different calculations.
 * <p>
 * Facade restricts calculator usage to:
 * - simple function calling
 * - exception throwing in case of null values
 * - using resultWhenPredefined and whenCustom methods
 * <p>
 * Facade collects all calculator classes in simple entry point so it is easy to use it and know all calculations.
 */
@Component
@RequiredArgsConstructor
public class CalculatorFacade {

    /**
     * Calculators injected through the Lombok-generated constructor; the facade holds no other
     * state.
     */
    private final AmplitudeCalculator amplitudeCalculator;
    private final MixingFrequencyCalculator mixingFrequencyCalculator;
    private final MixingBottomCalculator mixingBottomCalculator;
    private final MixingTopCalculator mixingTopCalculator;
    private final WaitPrepCoverTipCalculator waitPrepCoverTipCalculator;
    private final LiquidHeightCalculator liquidHeightCalculator;
    private final CollectBeadsPositionCalculator collectBeadsPositionCalculator;
    private final UnderTopSafetyPositionCalculator underTopSafetyPositionCalculator;
    private final ReleaseBeadsFrequencyCalculator releaseBeadsFrequencyCalculator;
    private final MixingFrequencyRangeCalculator mixingFrequencyRangeCalculator;
    private final MixingColumnPositionCalculator mixingColumnPositionCalculator;

    /**
     * @throws IllegalArgumentException if OperationPrepCoverPosition is null
     */
    public float calculateAmplitude(final OperationPrepCoverPosition operationPrepCoverPosition, final WorktablePlate worktablePlate) {
        // Checked here rather than through extractFromCustomizableProperty because the amplitude
        // calculator does its own predefined or custom dispatch on the whole property.
        assertNotNull(operationPrepCoverPosition);

        return amplitudeCalculator.calculate(operationPrepCoverPosition, worktablePlate);
    }

    /**
     * @throws IllegalArgumentException if MixingFrequency is null
     */
    public float calculateMixingFrequency(final MixingFrequency mixingFrequency,
                                          final OperationPrepCoverPosition prepCoverPosition,
                                          final WorktablePlate worktablePlate) {
        // A custom frequency is already the value, so identity returns it unchanged. Only a
        // predefined one is computed, and that computation also depends on the prep cover position
        // and the plate.
        return extractFromCustomizableProperty(mixingFrequency,
                predefined -> mixingFrequencyCalculator.calculate(predefined, prepCoverPosition, worktablePlate),
                identity());
    }

    /**
     * @throws IllegalArgumentException if OperationPrepCoverPosition is null
     */
    public float calculateMixingBottom(final OperationPrepCoverPosition prepCoverPosition, final WorktablePlate worktablePlate) {
        // The custom branch converts position.bottom() the same way the amplitude calculator does.
        // For equal inputs, calculateAmplitude therefore equals the larger of calculateMixingTop
        // minus this result and 1.0.
        return extractFromCustomizableProperty(prepCoverPosition,
                predefined -> mixingBottomCalculator.calculate(predefined, worktablePlate),
                position -> mixingColumnPositionCalculator.calculate(worktablePlate, position.bottom()));
    }

    /**
     * @throws IllegalArgumentException if OperationPrepCoverPosition is null
     */
    public float calculateMixingTop(final OperationPrepCoverPosition prepCoverPosition, final WorktablePlate worktablePlate) {
        // Mirrors calculateMixingBottom using position.top(); for example, a top of 10.0 and a
        // bottom of 2.5 give an amplitude of 7.5.
        return extractFromCustomizableProperty(prepCoverPosition,
                predefined -> mixingTopCalculator.calculate(predefined, worktablePlate),
                position -> mixingColumnPositionCalculator.calculate(worktablePlate, position.top()));
    }

    /**
     * Both branches go to the same calculator through its two overloads; a null wait location also
     * throws IllegalArgumentException through the shared check.
     */
    public float calculateWaitPrepCoverTip(final WaitLocation waitLocation, final WorktablePlate worktablePlate) {
        return extractFromCustomizableProperty(waitLocation,
                predefined -> waitPrepCoverTipCalculator.calculate(predefined, worktablePlate),
                custom -> waitPrepCoverTipCalculator.calculate(custom, worktablePlate));
    }

    /**
     * A predefined LOWER position makes the calculator throw IllegalArgumentException. A custom
     * value is a percentage of the liquid height, so 40 with a liquid height of 15.0 gives 6.0.
     */
    public float calculateCollectBeadsPosition(final CollectBeadsPosition collectBeadsPosition, final WorktablePlate worktablePlate) {
        return extractFromCustomizableProperty(collectBeadsPosition,
                predefined -> collectBeadsPositionCalculator.calculate(predefined, worktablePlate),
                custom -> collectBeadsPositionCalculator.calculate(custom, worktablePlate));
    }

    /**
     * No null check here; the plate is passed to the calculator as given.
     */
    public float calculateLiquidHeight(final WorktablePlate worktablePlate) {
        return liquidHeightCalculator.calculate(worktablePlate);
    }

    public float calculateUnderTopSafetyPosition(final WorktablePlate worktablePlate) {
        return underTopSafetyPositionCalculator.calculate(worktablePlate);
    }

    /**
     * @throws IllegalArgumentException if ReleaseFrequency is null
     */
    public float calculateReleaseFrequency(final ReleaseFrequency releaseFrequency,
                                           final OperationPrepCoverPosition prepCoverPosition,
                                           final WorktablePlate worktablePlate) {
        // Works like calculateMixingFrequency: a custom release frequency is returned as is, and a
        // predefined one is computed from the prep cover position and the plate.
        return extractFromCustomizableProperty(releaseFrequency,
                predefined -> releaseBeadsFrequencyCalculator.calculate(predefined, prepCoverPosition, worktablePlate),
                identity());
    }

    /**
     * Returns a range object rather than a float and does not null-check the prep cover position
     * before delegating.
     */
    public MixingFrequencyRange calculateMixingFrequencyRange(final OperationPrepCoverPosition prepCoverPosition,
                                                              final WorktablePlate worktablePlate) {
        return mixingFrequencyRangeCalculator.calculate(prepCoverPosition, worktablePlate);
    }

    /**
     * P is the predefined value type, C the custom value type and R the result; the property
     * itself decides which of the two functions is applied.
     */
    private <P, C, R> R extractFromCustomizableProperty(
            final CustomizableProperty<P, C> customizableProperty,
            final Function<P, R> predefinedFunction,
            final Function<C, R> customFunction) {
        assertNotNull(customizableProperty);
        return customizableProperty
                .resultWhenPredefined(predefinedFunction)
                .whenCustom(customFunction)
                .apply();
    }

    /**
     * Shared by calculateAmplitude and every extractFromCustomizableProperty call, so all of them
     * report null with the same exception and message.
     */
    private static void assertNotNull(final CustomizableProperty<?, ?> customizableProperty) {
        if (isNull(customizableProperty)) {
            throw new IllegalArgumentException("Customizable property is null");
        }
    }
}
