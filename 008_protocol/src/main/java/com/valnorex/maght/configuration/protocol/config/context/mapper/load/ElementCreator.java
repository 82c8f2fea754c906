/*
 * Builds one ProtocolCreationElement from the steps that share a plate. The plate read from the
 * first step is mapped through the plate cache, keyed by its UUID, and all steps are then mapped
 * together by StepMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class ElementCreator {
    private final PlateMapper plateMapper;
    private final StepMapper stepMapper;
    private final MappedPlateCache mappedPlateCache;

    public ProtocolCreationElement createElement(@NotNull final List<Step> stepsInPlate) {
        // The plate comes from the first step only, so the caller must pass a non-empty list whose
        // steps all use that plate; an empty list throws IndexOutOfBoundsException.
        var plate = stepsInPlate.get(0).getPlate();
        var mappedPlate = mapPlate(plate);
        var mappedSteps = stepMapper.mapSteps(stepsInPlate);
        return new ProtocolCreationElement(mappedPlate, mappedSteps);
    }

    private ProtocolCreationPlate mapPlate(final Plate plate) {
        // A step without a plate yields an element with an empty plate, as a step added without
        // one does.
        if (plate == null) {
            return ProtocolCreationElement.emptyElement().plate();
        }
        return mappedPlateCache.getOrComputePlate(plate.getUuid(), () -> plateMapper.mapPlate(plate));
    }
}
