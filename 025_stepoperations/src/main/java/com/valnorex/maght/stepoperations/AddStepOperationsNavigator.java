/*
 * Opens the screen for picking operations to add to a named step of a given procedure type, then
 * hands the chosen list back through the callback.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.List;
import java.util.function.Consumer;

public interface AddStepOperationsNavigator {

    void navigateToAddStepOperations(
            String stepName,
            ProcedureType procedureType,
            Consumer<List<Operation>> onOperationsSelected
    );

}
