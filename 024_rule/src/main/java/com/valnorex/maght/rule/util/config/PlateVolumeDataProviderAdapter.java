/*
 * Adapts a config-side step to the shared PlateVolumeDataProvider, keeping the plate's own
 * reagents apart from those dispensed earlier.
 */
package com.valnorex.maght.rule.util.config;

import com.valnorex.maght.configuration.protocol.config.PlateVolumeDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.step.Step;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class PlateVolumeDataProviderAdapter {

    private final PlateVolumeDataProvider plateVolumeDataProvider;

    @Nullable
    public PlateVolumeData providePlateVolumeData(final Step step, final Integer maxVolume, final List<Reagent> dispensedReagents) {
        if (Objects.isNull(step.getPlate())) {
            return null;
        }

        final Plate plate = step.getPlate();
        final List<Reagent> plateReagents = plate.getReagents();

        return plateVolumeDataProvider.providePlateVolumeData(maxVolume, plateReagents, dispensedReagents, Reagent::getVolume);
    }
}
