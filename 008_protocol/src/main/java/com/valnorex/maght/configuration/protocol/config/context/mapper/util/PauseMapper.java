/*
 * Declares the MapStruct mapping between a pause operation and a wait-for-user-action step, using
 * TimeEstimateCalculator for the step's estimated duration.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitUserAction;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = OperationMapperConfig.class, uses = TimeEstimateCalculator.class)
public interface PauseMapper {

    /**
     * The whole PauseOperation is passed to TimeEstimateCalculator to fill estimatedDuration; the
     * reverse method needs no such rule.
     */
    @Mapping(target = "estimatedDuration", source = "pauseOperation")
    WaitUserAction mapWaitUserAction(PauseOperation pauseOperation);

    PauseOperation mapPauseOperation(WaitUserAction waitUserAction);
}
