/*
 * Collects the reagents that earlier steps dispensed into the same plate as a given step, so
 * callers can treat them as already present when checking that step.
 * providePreviouslyDispensedReagents walks the step list up to the current step and hands each
 * matching dispense procedure to collectDispensedReagents, which flattens the reagent lists of
 * that procedure's DispenseToPlate operations.
 */
package com.valnorex.maght.rule.util.config;

import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class DispensedReagentsDataProvider {

    /**
     * Example: steps A (plate P, dispenses r1), B (plate Q, dispenses r2) and C (the current step,
     * plate P) give [r1]; steps after C are never looked at.
     */
    public List<Reagent> providePreviouslyDispensedReagents(final List<Step> steps, final Step currentStep) {
        // The stop test compares by reference, so if currentStep is not one of the listed objects,
        // every step in the list is scanned.
        return steps.stream()
                .takeWhile(step -> step != currentStep)

                .filter(step -> step.getPlate().equals(currentStep.getPlate()))

                // Mapping to procedure
                .map(Step::getProcedure)

                // Filtering for dispense procedures
                .filter(procedure -> procedure.getType() == ProcedureType.DISPENSE)

                // Mapping a list of reagents dispensed by the procedure
                .flatMap(procedure -> collectDispensedReagents(procedure).stream())

                .toList();
    }

    public List<Reagent> collectDispensedReagents(final Procedure procedure) {
        // A null procedure, or one with null or empty operations, yields an empty list rather than
        // failing; operations that are not DispenseToPlate are skipped.
        if (Objects.isNull(procedure)) {
            return Collections.emptyList();
        }

        final List<Operation> operations = procedure.getOperations();

        return CollectionUtils.isEmpty(operations)
                ? Collections.emptyList()
                : operations.stream()
                .filter(DispenseToPlate.class::isInstance)
                .map(DispenseToPlate.class::cast)
                .map(DispenseToPlate::getReagentList)
                .flatMap(Collection::stream)
                .toList();
    }
}
