/*
 * Immutable description of one protocol step, holding its procedure type, name, temperature
 * settings, operations, enabled flag and estimated duration; toBuilder gives changed copies.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolCreationStep(
        ProcedureType procedureType,
        String stepName,
        ProtocolCreationStepTemperature temperatureSettings,
        List<Operation> operations,
        boolean isEnabled,
        int estimatedDuration
) {
}
