/*
 * Declares how operations from the protocol creation context become protocol step operations. Each
 * concrete source operation type is paired with one target operation type, and the conversion for
 * each type is handed to the helper mappers listed in uses. A list of source operations is
 * converted one element at a time through mapToOperation, and the postprocessor in uses then
 * receives the whole mapped list. A source operation whose type has no pairing causes a runtime
 * exception rather than a silently incomplete result.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.CollectBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DipBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DispenseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MixMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.OperationMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.PauseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.WaitMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.CollectBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DipBeadsWithoutRelease;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitDuration;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitUserAction;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.SubclassExhaustiveStrategy;
import org.mapstruct.SubclassMapping;
import org.mapstruct.SubclassMappings;

/**
 * RUNTIME_EXCEPTION makes the implementation throw when an operation matches none of the subclass
 * pairings below. A new source operation type therefore needs both a pairing there and a helper
 * mapper listed in uses, or converting it throws.
 */
@Mapper(
        config = OperationMapperConfig.class,
        subclassExhaustiveStrategy = SubclassExhaustiveStrategy.RUNTIME_EXCEPTION,
        uses = {
                MixMapper.class,
                WaitMapper.class,
                DipBeadsMapper.class,
                CollectBeadsMapper.class,
                ReleaseBeadsMapper.class,
                DispenseMapper.class,
                PauseMapper.class,
                OperationCreationMapperPostprocessor.class
        }
)
interface OperationFromContextMapper {

    // Each source type maps to exactly one target type. The implementation tests the types with
    // instanceof in this listed order, so if one source type ever extends another, the more
    // specific one has to stay above it.
    @SubclassMappings({
            @SubclassMapping(source = ReleaseBeadsOperation.class, target = ReleaseBeads.class),
            @SubclassMapping(source = CollectBeadsOperation.class, target = CollectBeads.class),
            @SubclassMapping(source = DipBeadsOperation.class, target = DipBeadsWithoutRelease.class),
            @SubclassMapping(source = MixOperation.class, target = Mix.class),
            @SubclassMapping(source = WaitOperation.class, target = WaitDuration.class),
            @SubclassMapping(source = DispenseOperation.class, target = DispenseToPlate.class),
            @SubclassMapping(source = PauseOperation.class, target = WaitUserAction.class)
    })
    @Mappings ({
            // uuid and id are left unset on the target here. In the list mapping, the mapped
            // operations are then passed to the postprocessor's assignIdsByOrder.
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "id", ignore = true)
    })
    Operation mapToOperation(com.valnorex.maght.configuration.protocol.config.context.operations.Operation protocolCreationOperation);


    // Keeps the input order and passes the mapped list through the postprocessor before returning
    // it.
    List<Operation> mapOperations(List<com.valnorex.maght.configuration.protocol.config.context.operations.Operation> protocolCreationContextOperations);

}
