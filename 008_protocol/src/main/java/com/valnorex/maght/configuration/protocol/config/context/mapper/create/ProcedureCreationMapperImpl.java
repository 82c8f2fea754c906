/*
 * Implements ProcedureCreationMapper by copying the procedure type and delegating operation
 * conversion to OperationFromContextMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProcedureCreationMapperImpl implements ProcedureCreationMapper {

    @Autowired
    private OperationFromContextMapper operationFromContextMapper;

    @Override
    public Procedure mapToProcedure(ProtocolCreationStep step) {
        // A null step gives a null procedure rather than an empty one, so callers must allow for
        // null.
        if ( step == null ) {
            return null;
        }

        Procedure.ProcedureBuilder procedure = Procedure.builder();

        procedure.type( step.procedureType() );
        // The operations list goes through the delegate as a whole, so any null handling for it
        // lives in OperationFromContextMapper.
        procedure.operations( operationFromContextMapper.mapOperations( step.operations() ) );

        return procedure.build();
    }
}
