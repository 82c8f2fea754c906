/*
 * Callbacks for automated steps. They replace the step's operation list, open the operations
 * screen with a consumer that receives edited operations, and report changed operations together
 * with step name, plate data and procedure type.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.List;
import java.util.function.Consumer;

public interface AutomatedStepActionHandler {

    void onUpdateOperations(final List<Operation> operations);

    void onNavigateToStepOperations(final Consumer<List<Operation>> onDispenseOperationUpdate);

    void onStepOperationsDataChanged(final String stepName, final List<Operation> operations, final PlateData plateData, final ProcedureType type);

}
