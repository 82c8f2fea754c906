/*
 * Collects the plate contents dispensed by a protocol. Steps are narrowed to enabled dispense
 * steps, and their operation lists are narrowed to dispense operations. The contents of those
 * operations are then flattened into one unmodifiable list, in step order and then operation
 * order.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.Collection;
import java.util.List;

import lombok.experimental.UtilityClass;

import org.springframework.util.CollectionUtils;

@UtilityClass
public final class DispensedContentsUtils {

    /**
     * Steps with null or empty operation lists are skipped before dispenseContentsFromOperations,
     * which streams its list directly and would throw on null.
     */
    public static List<PlateContent> dispenseContentsFromSteps(final List<ProtocolCreationStep> steps) {
        return dispenseSteps(steps)
                .stream()
                .map(ProtocolCreationStep::operations)
                .filter(operations -> !CollectionUtils.isEmpty(operations))
                .map(DispensedContentsUtils::dispenseContentsFromOperations)
                .flatMap(Collection::stream)
                .toList();
    }

    /**
     * Keeps the input order, and drops a disabled step even if it is a dispense step.
     */
    public static List<ProtocolCreationStep> dispenseSteps(final List<ProtocolCreationStep> steps) {
        return steps.stream()
                .filter(step -> step.procedureType() == ProcedureType.DISPENSE)
                .filter(ProtocolCreationStep::isEnabled)
                .toList();
    }

    /**
     * Operations of other kinds, such as pauses, are ignored, and with no dispense operation the
     * result is an empty list.
     */
    public static List<PlateContent> dispenseContentsFromOperations(final List<Operation> operations) {
        return operations.stream()
                .filter(DispenseOperation.class::isInstance)
                .map(DispenseOperation.class::cast)
                .map(DispenseOperation::contents)
                .flatMap(Collection::stream)
                .toList();
    }
}
