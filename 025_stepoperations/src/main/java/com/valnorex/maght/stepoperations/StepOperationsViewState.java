/*
 * Immutable snapshot of the step operations view: operation list, procedure type, step name, plate
 * data, estimated duration and the last StepChange. The Lombok toBuilder copies a snapshot with
 * chosen fields replaced.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.stepoperations.change.StepChange;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record StepOperationsViewState(
        List<Operation> operations,
        ProcedureType procedureType,
        StepChange change,
        String stepName,
        PlateData plateData,
        int estimatedDuration) {
}
