/*
 * Implements StepMapper by filling a ProtocolCreationStep builder. The procedure is read through
 * null-guarded helpers, so a step without a procedure gets an empty operations list and a null
 * procedure type instead of failing. Operations go one by one to OperationMapper, and temperature
 * control goes to TemperatureControlMapper. The estimated duration is copied by matching name.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class StepMapperImpl implements StepMapper {

    @Autowired
    private TemperatureControlMapper temperatureControlMapper;

    @Autowired
    private OperationMapper operationMapper;

    @Override
    public ProtocolCreationStep mapStep(Step step) {
        // A null step maps to null.
        if (step == null) {
            return null;
        }

        ProtocolCreationStep.ProtocolCreationStepBuilder protocolCreationStep = ProtocolCreationStep.builder();

        // The temperature control is passed as is, possibly null, and whatever comes back is
        // stored unchanged.
        protocolCreationStep.temperatureSettings(temperatureControlMapper.mapTemperatureControl(step.getTemperatureControl()));
        protocolCreationStep.stepName(step.getName());
        List<Operation> operations = stepProcedureOperations(step);
        protocolCreationStep.operations(operationListToOperationList(operations));
        protocolCreationStep.procedureType(stepProcedureType(step));
        protocolCreationStep.isEnabled(step.isEnabled());
        protocolCreationStep.estimatedDuration(step.getEstimatedDuration());

        return protocolCreationStep.build();
    }

    private List<Operation> stepProcedureOperations(Step step) {
        Procedure procedure = step.getProcedure();
        if (procedure == null) {
            return null;
        }
        return procedure.getOperations();
    }

    /**
     * Converts domain operations into the context-side Operation type of the same simple name,
     * hence the fully qualified names. A null list gives an empty list. Otherwise each element
     * maps in order, so two operations give a two-element list.
     */
    protected List<com.valnorex.maght.configuration.protocol.config.context.operations.Operation> operationListToOperationList(List<Operation> list) {
        if (list == null) {
            return new ArrayList<>();
        }

        List<com.valnorex.maght.configuration.protocol.config.context.operations.Operation> list1 = new ArrayList<com.valnorex.maght.configuration.protocol.config.context.operations.Operation>(list.size());
        for (Operation operation : list) {
            list1.add(operationMapper.mapOperation(operation));
        }

        return list1;
    }

    private ProcedureType stepProcedureType(Step step) {
        Procedure procedure = step.getProcedure();
        if (procedure == null) {
            return null;
        }
        return procedure.getType();
    }
}
