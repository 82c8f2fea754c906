/*
 * External event that bundles a step's name, operations, plate data and procedure type. It mirrors
 * the parameters of onStepOperationsDataChanged, and its builder lets fields be set by name.
 */
package com.valnorex.maght.addnewstep.events.external;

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
        ProcedureType procedureType) implements ExternalEvent {

}
