/*
 * Deep-clones a protocol as a Spring-managed mapper whose field copying comes from the abstract
 * methods, with mappingControl set to DeepClone. cloneProtocol first clones each distinct plate
 * used by the steps, then clones the steps and points each one at the clone of its plate. The
 * protocol's plate list reuses those same clones, so steps and plates in the copy refer to shared
 * objects just as in the original. All other protocol fields come across through the protocol's
 * toBuilder.
 */
package com.valnorex.maght.configuration.protocol.util;

import static java.util.Objects.nonNull;
import static org.mapstruct.MappingConstants.ComponentModel.SPRING;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.control.DeepClone;

@Mapper(
        componentModel = SPRING,
        mappingControl = DeepClone.class,
        imports = UUID.class)
public abstract class ProtocolCloningMapper {

    public Protocol cloneProtocol(final Protocol original) {
        List<Step> originalSteps = original.getSteps();

        // Map keys are the original plates, matched by equals and hashCode, and the values are
        // their clones. Steps that shared a plate therefore end up sharing one clone.
        Map<Plate, Plate> clonePlateMap = createCloneToPlateMap(originalSteps);
        List<Step> clonedSteps = cloneSteps(originalSteps, clonePlateMap);
        // Plates follow the original plate list and its order; a plate no step uses gets its own
        // clone.
        List<Plate> clonedPlates = original.getPlates().stream()
                .map(plate -> clonePlateMap.containsKey(plate)
                        ? clonePlateMap.get(plate)
                        : clonePlate(plate))
                .toList();

        return original.toBuilder()
                .plates(clonedPlates)
                .steps(clonedSteps)
                .build();
    }

    private List<Step> cloneSteps(List<Step> originalSteps, Map<Plate, Plate> clonePlateMap) {
        return originalSteps.stream()
                .map(originalStep -> {
                    Plate originPlate = originalStep.getPlate();
                    Step clonedStep = cloneStep(originalStep);
                    // cloneStep ignores the plate, so the cloned plate is set here. Setting it
                    // here avoids a second, separate copy of the plate for each step.
                    clonedStep.setPlate(clonePlateMap.get(originPlate));

                    return clonedStep;
                })
                .toList();
    }

    private Map<Plate, Plate> createCloneToPlateMap(List<Step> originalSteps) {
        return originalSteps.stream()
                .map(Step::getPlate)
                .distinct()
                .collect(Collectors.toMap(Function.identity(), this::clonePlate));
    }

    /**
     * Each cloned plate gets a fresh random UUID, unlike the other copied objects.
     */
    @Mapping(target = "uuid", expression = "java(UUID.randomUUID())")
    protected abstract Plate clonePlate(Plate original);

    @Mapping(target = "plate", ignore = true)
    protected abstract Step cloneStep(Step original);

    /**
     * Called for the step's procedure while cloning a step. It returns a new instance built
     * through the procedure's own builder, and null stays null.
     */
    protected @Nullable Procedure cloneProcedure(final Procedure procedure) {
        return nonNull(procedure) ? procedure.toBuilder().build() : null;
    }
}
