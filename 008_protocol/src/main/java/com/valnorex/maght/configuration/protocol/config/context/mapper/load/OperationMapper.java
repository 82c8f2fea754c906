/*
 * Declares the polymorphic mapping from a protocol step operation to a context Operation.
 * MapStruct dispatches on the runtime type to seven subtype mappings, each handled by a
 * per-operation mapper listed in uses. An operation of any other type raises a runtime exception
 * instead of yielding an incomplete result. The imports list types that mapping expressions may
 * refer to by simple name.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.load.qualifiers.OperationMapping;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.CollectBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DipBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DispenseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MixMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.PauseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.WaitMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.CollectBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DipBeadsWithoutRelease;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitDuration;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitUserAction;

import org.mapstruct.Mapper;
import org.mapstruct.SubclassExhaustiveStrategy;
import org.mapstruct.SubclassMapping;
import org.mapstruct.SubclassMappings;

@Mapper(config = ContextMapperConfig.class,
        subclassExhaustiveStrategy = SubclassExhaustiveStrategy.RUNTIME_EXCEPTION,
        imports = { PredefinedWaitPrepCoverTipPosition.class, WaitMagnetPosition.class,
                PredefinedSpeed.class, PredefinedCollectBeadsPosition.class, BeadsSpeed.class,
                CollectBeadsBottomPosition.class },
        uses = { MixMapper.class, WaitMapper.class, DipBeadsMapper.class,
          CollectBeadsMapper.class, ReleaseBeadsMapper.class, DispenseMapper.class, PauseMapper.class })
interface OperationMapper {

    // The OperationMapping qualifier lets mappings that name that qualifier select this method
    // when they need an Operation from a step operation.
    @OperationMapping
    @SubclassMappings({
            @SubclassMapping(source = ReleaseBeads.class, target = ReleaseBeadsOperation.class),
            @SubclassMapping(source = CollectBeads.class, target = CollectBeadsOperation.class),
            @SubclassMapping(source = DipBeadsWithoutRelease.class, target = DipBeadsOperation.class),
            @SubclassMapping(source = Mix.class, target = MixOperation.class),
            @SubclassMapping(source = WaitDuration.class, target = WaitOperation.class),
            @SubclassMapping(source = DispenseToPlate.class, target = DispenseOperation.class),
            @SubclassMapping(source = WaitUserAction.class, target = PauseOperation.class)
            })
    Operation mapOperation(com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation operation);
}
