/*
 * Returns the default operation for a given procedure type and operation type. The procedure type
 * selects one of seven injected providers, and a static table then maps the operation type to the
 * provider method to call. A new operation type therefore needs both a new interface method and a
 * new table entry.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.initial;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.Map;
import java.util.function.Function;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class StepTypeBasedOperationProvider {

    /**
     * Built once when the class loads; Map.of rejects null keys and duplicate keys, and the map
     * cannot be changed afterwards.
     */
    private static final Map<OperationType, Function<InitialOperationProvider, Operation>> OPERATION_DISPATCHER_MAP =
            buildOperationDispatcherMap();

    private final InitialOperationProvider lysisOperationProvider;
    private final InitialOperationProvider bindStepOperationProvider;
    private final InitialOperationProvider washStepOperationProvider;
    private final InitialOperationProvider eluteStepOperationProvider;
    private final InitialOperationProvider dryBeadsStepOperationProvider;
    private final InitialOperationProvider hydrateBeadsStepOperationProvider;
    /**
     * Serves the CUSTOM procedure type.
     */
    private final InitialOperationProvider customBeadsStepOperationProvider;

    public Operation provide(final ProcedureType procedureType, final OperationType operationType) {
        Operation operation;
        // A ProcedureType value with no case reaches default and throws IllegalStateException, and
        // a null procedureType makes the switch itself throw NullPointerException.
        switch (procedureType) {
            case LYSIS -> operation = provide(lysisOperationProvider, operationType);
            case BIND -> operation = provide(bindStepOperationProvider, operationType);
            case WASH -> operation = provide(washStepOperationProvider, operationType);
            case ELUTE -> operation = provide(eluteStepOperationProvider, operationType);
            case DRY_BEADS -> operation = provide(dryBeadsStepOperationProvider, operationType);
            case HYDRATE_BEADS -> operation = provide(hydrateBeadsStepOperationProvider, operationType);
            case CUSTOM -> operation = provide(customBeadsStepOperationProvider, operationType);
            default -> throw new IllegalStateException("Unexpected procedure type: " + procedureType);
        }
        return operation;
    }

    private Operation provide(final InitialOperationProvider operationProvider, final OperationType type) {
        // An OperationType with no entry makes get return null, so apply throws
        // NullPointerException; get on a Map.of map also throws NullPointerException for a null
        // type.
        return OPERATION_DISPATCHER_MAP.get(type)
                .apply(operationProvider);
    }

    private static Map<OperationType, Function<InitialOperationProvider, Operation>> buildOperationDispatcherMap() {
        return Map.of(
                OperationType.RELEASE_BEADS, InitialOperationProvider::provideForReleaseBeads,
                OperationType.DIP_BEADS_WITHOUT_RELEASE, InitialOperationProvider::provideForDipBeads,
                OperationType.COLLECT_BEADS, InitialOperationProvider::provideForCollectBeads,
                OperationType.MIX, InitialOperationProvider::provideForMix,
                OperationType.WAIT, InitialOperationProvider::provideForWait
        );
    }
}
