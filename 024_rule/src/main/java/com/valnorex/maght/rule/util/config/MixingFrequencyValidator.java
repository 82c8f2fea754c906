/*
 * Decides whether one custom mixing frequency on a step is acceptable for the plate as filled at
 * that step. isOperationValid gathers the reagents dispensed into the same plate by earlier steps
 * and builds a worktable plate from the plate with those reagents added. It then takes that
 * plate's maximum volume, asks PlateVolumeDataProviderAdapter for the volume data, and leaves the
 * verdict to RangeValidator.
 */
package com.valnorex.maght.rule.util.config;

import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.core.utils.StreamUtils;
import com.valnorex.maght.rule.util.FrequencyOperationData;
import com.valnorex.maght.rule.util.RangeValidator;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class MixingFrequencyValidator {

    private final WorktablePlateCreator worktablePlateCreator;
    private final DispensedReagentsDataProvider dispensedReagentsDataProvider;
    private final PlateVolumeDataProviderAdapter plateVolumeDataProviderAdapter;
    private final RangeValidator rangeValidator;

    public boolean isOperationValid(final FrequencyData data) {
        final Step step = data.step();
        final FrequencyOperationData operationData = data.operationData();

        final List<Reagent> dispensedReagents = dispensedReagentsDataProvider
                .providePreviouslyDispensedReagents(data.steps(), step);

        // The worktable plate is built from a copy that carries the earlier dispenses, so both
        // this plate and the maximum volume read from it derive from the filled plate.
        final WorktablePlate worktablePlate = worktablePlateCreator.create(
                withDispensedReagents(step.getPlate(), dispensedReagents));

        final Integer maxVolume = worktablePlate.getMaxVolume();

        final PlateVolumeData plateData = plateVolumeDataProviderAdapter.providePlateVolumeData(step, maxVolume, dispensedReagents);

        return rangeValidator.isMixingFrequencyInRange(plateData, operationData, worktablePlate);
    }

    /**
     * Returns a new plate with its own reagents first and the dispensed ones appended; the step's
     * plate keeps its original reagent list, which providePlateVolumeData reads separately.
     */
    private Plate withDispensedReagents(final Plate plate, final List<Reagent> dispensedReagents) {
        final List<Reagent> reagents = plate.getReagents();

        return plate.toBuilder()
                .reagents(StreamUtils.<Reagent>concat(reagents, dispensedReagents).toList())
                .build();
    }
}
