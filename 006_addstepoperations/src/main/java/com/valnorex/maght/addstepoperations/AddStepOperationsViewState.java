/*
 * An immutable snapshot that the screen renders. Step name and procedure type come from
 * initialize, operations is the ordered right-hand column, and operationsChange describes the last
 * edit for scrolling. toBuilder lets the view model copy it with only some fields changed.
 */
package com.valnorex.maght.addstepoperations;

import com.valnorex.maght.addstepoperations.change.OperationsChange;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record AddStepOperationsViewState(ProcedureType procedureType,
                                         String stepName,
                                         List<OperationType> operations,
                                         OperationsChange operationsChange) { }
