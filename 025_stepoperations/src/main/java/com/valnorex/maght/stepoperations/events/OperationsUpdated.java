/*
 * View event carrying the step's updated operation list, the only permitted
 * StepOperationsViewEvent.
 */
package com.valnorex.maght.stepoperations.events;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

import java.util.List;

public record OperationsUpdated(List<Operation> stepOperations) implements StepOperationsViewEvent {
}
