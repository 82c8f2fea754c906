/*
 * Implements the collect-beads conversions declared in CollectBeadsMapper, field by field, in both
 * directions. The forward direction also stores a duration estimate from the injected
 * TimeEstimateCalculator, and both directions route speeds and positions through the inherited
 * helpers built on MappingUtils.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.CollectBeads;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CollectBeadsMapperImpl
        extends CollectBeadsMapper {

    /**
     * Supplied through the constructor by Spring, so the mapper cannot be created without it; only
     * the forward direction uses it.
     */
    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public CollectBeadsMapperImpl(TimeEstimateCalculator timeEstimateCalculator) {
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public CollectBeads mapCollectBeads(CollectBeadsOperation collectBeadsOperation) {
        if (collectBeadsOperation == null) {
            return null;
        }

        CollectBeads collectBeads = new CollectBeads();

        // The estimate is computed from the source operation, not from the partly filled
        // CollectBeads.
        collectBeads.setEstimatedDuration(timeEstimateCalculator.estimateDuration(collectBeadsOperation));
        collectBeads.setEnable(collectBeadsOperation.enable());
        // A null bottom time leaves whatever value a new CollectBeads starts with instead of
        // overwriting it.
        if (collectBeadsOperation.bottomTime() != null) {
            collectBeads.setBottomTime(collectBeadsOperation.bottomTime());
        }
        collectBeads.setLoopCounter(collectBeadsOperation.loopCounter());
        // Each call builds its own Speed; a null source speed stays null on the step.
        collectBeads.setDownSpeed(mapSpeed(collectBeadsOperation.downSpeed()));
        collectBeads.setUpSpeed(mapSpeed(collectBeadsOperation.upSpeed()));
        collectBeads.setPosition(mapCollectBeadsPosition(collectBeadsOperation.position()));

        return collectBeads;
    }

    @Override
    public CollectBeadsOperation mapCollectBeadsOperation(CollectBeads operation) {
        if (operation == null) {
            return null;
        }

        BeadsSpeed downSpeed = null;
        CollectBeadsBottomPosition position = null;
        Integer bottomTime = null;
        BeadsSpeed upSpeed = null;
        int loopCounter = 0;
        boolean enable = false;

        // A Speed holding a custom value becomes a custom BeadsSpeed; one holding neither value
        // becomes null.
        downSpeed = mapBeadsSpeed( operation.getDownSpeed() );
        position = mapCollectBeadsBottomPosition( operation.getPosition() );
        bottomTime = operation.getBottomTime();
        upSpeed = mapBeadsSpeed( operation.getUpSpeed() );
        loopCounter = operation.getLoopCounter();
        enable = operation.isEnable();

        // Arguments follow the constructor's parameter order, so reordering the operation's fields
        // means changing this call; the step's estimated duration is not carried back.
        CollectBeadsOperation collectBeadsOperation = new CollectBeadsOperation( downSpeed, position, bottomTime, upSpeed, loopCounter, enable );

        return collectBeadsOperation;
    }

}
