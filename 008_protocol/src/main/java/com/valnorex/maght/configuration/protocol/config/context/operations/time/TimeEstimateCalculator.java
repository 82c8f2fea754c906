/*
 * Estimates the run time of a protocol in seconds by walking down from the context through blocks,
 * elements and steps to operations, summing at each level. Disabled steps and operations add
 * nothing. Each block adds a fixed prep-cover pick and drop time, and each step adds a fixed
 * transition between consecutive enabled operations. Bead movements take distance over speed, with
 * speeds looked up through SpeedMapper, and mix prep-cover moves use the default liquid speed from
 * ProcessConstants.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.time;

import static com.valnorex.maght.configuration.protocol.config.context.operations.time.MovementsEstimatedTimeConstants.DROP_PREP_COVER_DURATION;
import static com.valnorex.maght.configuration.protocol.config.context.operations.time.MovementsEstimatedTimeConstants.MANUAL_INTERVENTION_DURATION;
import static com.valnorex.maght.configuration.protocol.config.context.operations.time.MovementsEstimatedTimeConstants.PICK_PREP_COVER_DURATION;
import static com.valnorex.maght.configuration.protocol.config.context.operations.time.MovementsEstimatedTimeConstants.PREP_COVER_MOVEMENT_DISTANCE;
import static com.valnorex.maght.configuration.protocol.config.context.operations.time.MovementsEstimatedTimeConstants.TRANSITION_MOVEMENT_DURATION;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.SpeedMapper;
import com.valnorex.maght.configuration.protocol.constant.ProcessConstants;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@AllArgsConstructor
public class TimeEstimateCalculator {

    private final ProcessConstants processConstants;
    private final SpeedMapper speedMapper;

    public int estimateDuration(final ProtocolCreationContext protocolCreationContext) {
        List<ProtocolCreationBlock> blocks = protocolCreationContext.blocks();
        // A null or empty block list gives 0 without building a stream.
        return !CollectionUtils.isEmpty(blocks) ? blocks.stream().mapToInt(this::estimateDuration).sum() : 0;
    }

    public int estimateDuration(final ProtocolCreationBlock protocolCreationBlock) {
        // Adds 20 seconds (10 to pick and 10 to drop) once per block, even when the block has no
        // elements.
        int prepCoverLogisticsDuration = PICK_PREP_COVER_DURATION + DROP_PREP_COVER_DURATION;
        return protocolCreationBlock.elements()
                .stream()
                .mapToInt(this::estimateDuration)
                .sum()
                + prepCoverLogisticsDuration;
    }

    public int estimateDuration(final ProtocolCreationElement protocolCreationElement) {
        // Disabled steps are skipped here, because the step-level estimate does not check the
        // step's own flag.
        return protocolCreationElement.steps()
                .stream()
                .filter(ProtocolCreationStep::isEnabled)
                .mapToInt(this::estimateDuration)
                .sum();
    }

    public int estimateDuration(final ProtocolCreationStep protocolCreationStep) {
        return estimateDuration(protocolCreationStep.operations());
    }

    public int estimateDuration(final List<Operation> operations) {
        if (!CollectionUtils.isEmpty(operations)) {
            List<Operation> enabledOperations = operations.stream()
                    .filter(Operation::isEnabled)
                    .toList();
            // n enabled operations need n − 1 transitions of 2 s each, so three operations give 4
            // s; with none enabled, (0 − 1) × 2 = −2 is clamped to 0.
            int transitionsDuration = Math.max(0, (enabledOperations.size() - 1) * TRANSITION_MOVEMENT_DURATION);
            return enabledOperations.stream()
                    .mapToInt(this::estimateDuration)
                    .sum()
                    + transitionsDuration;
        }
        return 0;
    }

    /**
     * Each pattern variable has the concrete type, so the call binds at compile time to the
     * matching overload below instead of recursing here; an Operation of any other type counts as
     * 0.
     */
    public int estimateDuration(final Operation operation) {
        if (operation instanceof CollectBeadsOperation collectBeadsOperation) {
            return estimateDuration(collectBeadsOperation);
        } else if (operation instanceof DipBeadsOperation dipBeadsOperation) {
            return estimateDuration(dipBeadsOperation);
        } else if (operation instanceof DispenseOperation dispenseOperation) {
            return estimateDuration(dispenseOperation);
        } else if (operation instanceof PauseOperation pauseOperation) {
            return estimateDuration(pauseOperation);
        } else if (operation instanceof MixOperation mixOperation) {
            return estimateDuration(mixOperation);
        } else if (operation instanceof ReleaseBeadsOperation releaseBeadsOperation) {
            return estimateDuration(releaseBeadsOperation);
        } else if (operation instanceof WaitOperation waitOperation) {
            return estimateDuration(waitOperation);
        }
        return 0;
    }

    public int estimateDuration(final CollectBeadsOperation collectBeadsOperation) {
        if (collectBeadsOperation.isEnabled()) {
            // Example: loop 2, with down and up speeds that map to 5 and a bottom time of 2 s,
            // gives 2 × (2 + 2 + 2) = 12. The double product is cast to int, which drops any
            // fraction, so 12.9 becomes 12.
            return (int) (collectBeadsOperation.loopCounter() *
                    (calculateDistanceDurationInSeconds(collectBeadsOperation.downSpeed())
                            + collectBeadsOperation.bottomTime()
                            + calculateDistanceDurationInSeconds(collectBeadsOperation.upSpeed()))
            );
        }
        return 0;
    }

    public int estimateDuration(final DipBeadsOperation dipBeadsOperation) {
        if (dipBeadsOperation.isEnabled()) {
            // The same distance is covered down and up, with no bottom time and no loop, and the
            // sum is truncated to int.
            return (int) (calculateDistanceDurationInSeconds(dipBeadsOperation.downSpeed())
                    + calculateDistanceDurationInSeconds(dipBeadsOperation.upSpeed()));
        }
        return 0;
    }

    public int estimateDuration(final DispenseOperation dispenseOperation) {
        if (dispenseOperation.isEnabled()) {
            // Counts the fixed manual-intervention time of 180 s, whatever the operation's other
            // settings.
            return MANUAL_INTERVENTION_DURATION;
        }
        return 0;
    }

    public int estimateDuration(final PauseOperation pauseOperation) {
        if (pauseOperation.isEnabled()) {
            // Also counts 180 s, the same as a dispense.
            return MANUAL_INTERVENTION_DURATION;
        }
        return 0;
    }

    public int estimateDuration(final MixOperation mixOperation) {
        if (!CollectionUtils.isEmpty(mixOperation.suboperations()) && mixOperation.isEnabled()) {
            // Each move between consecutive mix lines is one prep-cover movement, so this is one
            // fewer than suboperationsListSize().
            int prepCoverMovements = mixOperation.suboperationsListSize() - 1;
            int mixLinesSum = mixOperation.suboperations()
                    .stream()
                    .mapToInt(this::estimateDuration)
                    .sum();
            // Example: lines of 30, 60 and 0 s with a default liquid speed of 5 and loop 2 give 2
            // × (90 + 2 × 2) = 188, because the loop repeats both the lines and the moves.
            return (int) (mixOperation.loopCounter() * (mixLinesSum +
                    prepCoverMovements * calculateDistanceDurationInSeconds(processConstants.getDefaultLiquidSpeed())));
        }
        return 0;
    }

    public int estimateDuration(final ReleaseBeadsOperation releaseBeadsOperation) {
        if (releaseBeadsOperation.isEnabled()) {
            // The mixing time is added as-is to the other second values, with no movement cost.
            return releaseBeadsOperation.mixingTime();
        }
        return 0;
    }

    public int estimateDuration(final MixSuboperation mixSuboperation) {
        // No enable check is made here; only the parent mix operation's flag is consulted.
        return convertToSeconds(mixSuboperation.minutes(), mixSuboperation.seconds());
    }

    public int estimateDuration(final WaitOperation waitOperation) {
        if (waitOperation.isEnabled()) {
            return convertToSeconds(waitOperation.minutes(), waitOperation.seconds());
        }
        return 0;
    }

    private int convertToSeconds(final int minutes, final int seconds) {
        // Example: 2 minutes and 5 seconds give 125; toIntExact throws ArithmeticException if the
        // total exceeds the int range.
        return Math.toIntExact(Duration.of(minutes, ChronoUnit.MINUTES)
                .plusSeconds(seconds)
                .getSeconds());
    }

    private double calculateDistanceDurationInSeconds(final BeadsSpeed beadsSpeed) {
        // SpeedMapper turns the BeadsSpeed into a numeric speed.
        return calculateDistanceDurationInSeconds(speedMapper.getSpeedValue(beadsSpeed));
    }

    private double calculateDistanceDurationInSeconds(final double speed) {
        // This is double division, so a distance of 10 at speed 4 gives 2.5 s, and a zero speed
        // yields infinity instead of an exception.
        return PREP_COVER_MOVEMENT_DISTANCE / speed;
    }
}
