/*
 * External event carrying step name, operations, plate data and procedure type, built with the
 * Lombok builder. It holds the same data as StepOperationsViewState except the change and the
 * estimated duration.
 */
package com.valnorex.maght.stepoperations.events.external;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.view.ExternalEvent;

import java.util.List;

import lombok.Builder;

@Builder
public record StepOperationsDataChanged(
        String stepName,
        List<Operation> operations,
        PlateData plateData,
        ProcedureType procedureType
) implements ExternalEvent {
}
