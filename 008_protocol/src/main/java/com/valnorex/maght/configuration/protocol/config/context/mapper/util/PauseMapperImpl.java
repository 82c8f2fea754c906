/*
 * Implements PauseMapper as a Spring bean. The instruction text is copied between PauseOperation
 * and WaitUserAction in both directions. Going forward, the estimated duration is also filled from
 * TimeEstimateCalculator.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitUserAction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PauseMapperImpl implements PauseMapper {

    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public PauseMapperImpl(TimeEstimateCalculator timeEstimateCalculator) {
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public WaitUserAction mapWaitUserAction(PauseOperation pauseOperation) {
        // Both directions return null for null input instead of throwing.
        if (pauseOperation == null) {
            return null;
        }

        WaitUserAction waitUserAction = new WaitUserAction();
        // The estimate is derived from the source operation, so it reflects the pause's own values
        // rather than anything set on the new step.
        waitUserAction.setEstimatedDuration(timeEstimateCalculator.estimateDuration(pauseOperation));
        waitUserAction.setInstruction(pauseOperation.instruction());

        return waitUserAction;
    }

    @Override
    public PauseOperation mapPauseOperation(WaitUserAction waitUserAction) {
        if (waitUserAction == null) {
            return null;
        }

        // Only the instruction survives the reverse trip; the step's estimated duration is
        // dropped, so a round trip recomputes it.
        String instruction = null;

        instruction = waitUserAction.getInstruction();

        PauseOperation pauseOperation = new PauseOperation(
            instruction
        );

        return pauseOperation;
    }
}
