/*
 * Decides, for a plate that needs temperature control, whether the labware description lacks a
 * usable heater adapter for it. The public methods come in two pairs: one takes a protocol
 * creation element and context, the other a step and a saved protocol. Each first asks
 * shouldCheckAdapter whether temperature applies to that plate, and only then looks up the plate
 * type by id. The "Found" checks report a plate whose listed adapter ids match no known heater
 * adapter. The "Compatible" checks report a plate that lists no adapter ids at all.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.HoldTemperature;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@RequiredArgsConstructor
public class AdaptersValidator {

    /**
     * Source of plate and heater adapter types, searched afresh on every call.
     */
    private final LabwareDescription labwareDescription;

    public boolean isNoAdapterFoundForContext(final ProtocolCreationElement element,
                                              final ProtocolCreationContext context) {
        // The && short-circuits, so the plate lookup runs only when the plate is cooled or heated.
        return shouldCheckAdapter(element, context) && isNoAdapterFound(element.plate().plateTypeId());
    }

    public boolean isNoAdapterFoundForProtocol(final Step step, final Protocol protocol) {
        return shouldCheckAdapter(step, protocol) && isNoAdapterFound(step.getPlate().getPlateType().getTypeId());
    }

    public boolean isNoAdapterCompatibleForContext(final ProtocolCreationElement element,
                                                   final ProtocolCreationContext context) {
        return shouldCheckAdapter(element, context) && isNoAdapterCompatible(element.plate().plateTypeId());
    }


    public boolean isNoAdapterCompatibleForProtocol(final Step step, final Protocol protocol) {
        return shouldCheckAdapter(step, protocol) && isNoAdapterCompatible(step.getPlate().getPlateType().getTypeId());
    }

    /**
     * The cooled plate is compared by reference, so an equal but separate plate object does not
     * match; otherwise any step carrying temperature settings triggers the check.
     */
    private boolean shouldCheckAdapter(final ProtocolCreationElement element, final ProtocolCreationContext context) {
        return context.plateToCool() == element.plate() || hasElementTemperatureStep(element);
    }

    /**
     * Hold temperature may be absent; when present, its plate must be the very same object as the
     * step's plate.
     */
    private boolean shouldCheckAdapter(final Step step, final Protocol protocol) {
        final HoldTemperature holdTemperature = protocol.getHoldTemperature();
        final boolean isHoldTemperatureForCurrentPlate = Objects.nonNull(holdTemperature)
                && holdTemperature.getPlate() == step.getPlate();
        return isHoldTemperatureForCurrentPlate || Objects.nonNull(step.getTemperatureControl());
    }

    /**
     * An unknown plate id gives false, so a missing plate type is never reported as an adapter
     * problem; a null or empty adapter list gives true.
     */
    private boolean isNoAdapterCompatible(final String plateId) {
        final PlateLabwareType plateLabware = getPlateById(plateId);

        if (Objects.isNull(plateLabware)) {
            return false;
        }

        final List<String> compatibleAdapters = plateLabware.getCompatibleHeaterAdapterIds();

        return CollectionUtils.isEmpty(compatibleAdapters);
    }

    /**
     * Unknown plates and plates with no listed adapters both give false, leaving the empty case to
     * isNoAdapterCompatible. Example: the plate lists ["A1"] and the description holds only
     * adapter "B2", so the result is true.
     */
    private boolean isNoAdapterFound(final String plateId) {
        final PlateLabwareType plateLabware = getPlateById(plateId);

        if (Objects.isNull(plateLabware)) {
            return false;
        }

        final List<String> compatibleAdapters = plateLabware.getCompatibleHeaterAdapterIds();

        if (CollectionUtils.isEmpty(compatibleAdapters)) {
            return false;
        }

        return getAreNoAdaptersFound(compatibleAdapters);
    }

    private boolean hasElementTemperatureStep(final ProtocolCreationElement element) {
        return element.hasSteps() && element.steps().stream()
                .anyMatch(step -> Objects.nonNull(step.temperatureSettings()));
    }

    /**
     * Returns the first type whose id matches, or null when none does; both callers turn null into
     * false.
     */
    private PlateLabwareType getPlateById(final String id) {
        return labwareDescription.getPlateLabwareTypes().stream()
                .filter(labwareType -> labwareType.hasTheSameId(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * True when no heater adapter in the description has an id in the list; with no adapters
     * described, any non-empty list gives true.
     */
    private boolean getAreNoAdaptersFound(final List<String> compatibleAdapters) {
        return labwareDescription.getHeaterAdapterLabwareTypes().stream()
                .noneMatch(adapter -> compatibleAdapters.contains(adapter.getId()));
    }
}
