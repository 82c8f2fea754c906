/*
 * After-mapping hook that numbers operations by their position in a list.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.mapstruct.AfterMapping;
import org.mapstruct.MappingTarget;
import org.springframework.stereotype.Component;

@Component
class OperationCreationMapperPostprocessor {

    /**
     * Overwrites each operation's id with its list position, so a list of three gets ids 0, 1 and
     * 2. The AtomicInteger gives the lambda a mutable counter, and the same list is changed in
     * place and returned.
     */
    @AfterMapping
    List<Operation> assignIdsByOrder(@MappingTarget final List<Operation> operations) {
        AtomicInteger index = new AtomicInteger();

        operations.forEach(operation -> operation.setId(index.getAndIncrement()));
        return operations;
    }
}
