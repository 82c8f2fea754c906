/*
 * Works out from a protocol the distinct magnet head types and heater adapter types its steps
 * need, returning them as lists that MapStruct can select through @Named qualifiers. Magnet heads
 * come only from pick-prep-cover procedures. Heater adapters come from the steps' temperature
 * controls and, in one case, also from the hold temperature.
 */
package com.valnorex.maght.configuration.protocol.labware;

import com.valnorex.maght.configuration.protocol.HoldTemperature;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PrepCoverOperation;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;
import org.mapstruct.Named;
import org.springframework.stereotype.Component;

@Component
public class RequiredLabwareExtractor {

    /**
     * Steps without a procedure are skipped. Every operation of a PICK_PREP_COVER procedure is
     * cast to PickPrepCover, so any other operation type there throws ClassCastException.
     * Duplicates are dropped, keeping the order in which each type is first seen.
     */
    @Named("requiredMagnetHeadTypes")
    public List<String> extractRequiredMagnetHeadTypes(final Protocol protocol) {
        return protocol.getSteps().stream()
                .map(Step::getProcedure)
                .filter(Objects::nonNull)
                .filter(procedure -> procedure.getType() == ProcedureType.PICK_PREP_COVER)
                .map(Procedure::getOperations)
                .flatMap(Collection::stream)
                .map(PickPrepCover.class::cast)
                .map(PrepCoverOperation::getMagnetHead)
                .map(MagnetHead::getMagnetHeadType)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Takes the steps, hold temperature and run iterations from the protocol and delegates to the
     * overload below.
     */
    @Named("requiredHeaterAdapterTypes")
    public List<String> extractRequiredHeaterAdapterTypes(final Protocol protocol) {
        return extractRequiredHeaterAdapterTypes(protocol.getSteps(),
                protocol.getHoldTemperature(),
                protocol.getRunIterations());
    }

    @Named("requiredHeaterAdapterTypes")
    public List<String> extractRequiredHeaterAdapterTypes(final List<Step> steps,
                                                          @Nullable final HoldTemperature holdTemperature,
                                                          @Nullable final Integer runIterations) {
        // Gives the distinct adapter types in order of first appearance among steps that have a
        // temperature control.
        List<String> requiredHeaterAdapterTypes = steps.stream()
                .map(Step::getTemperatureControl)
                .filter(Objects::nonNull)
                .map(TemperatureControl::getHeaterAdapterType)
                .distinct()
                .collect(Collectors.toList());
        // The hold temperature's adapter is added only when a hold temperature exists and
        // runIterations is null, and only if it is not already listed. For example, steps needing
        // [A] with hold adapter B give [A, B], but with runIterations 3 the result stays [A].
        if (Objects.nonNull(holdTemperature) && Objects.isNull(runIterations)) {
            String heaterAdapterType = holdTemperature.getHeaterAdapterType();
            if (!requiredHeaterAdapterTypes.contains(heaterAdapterType)) {
                requiredHeaterAdapterTypes.add(heaterAdapterType);
            }
        }
        return requiredHeaterAdapterTypes;
    }

}
