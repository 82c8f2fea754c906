/*
 * Spring component that creates a new reordering strategy on each call, built around either an
 * element or a step.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
class ReorderingStrategyFactory {

    public ReorderingStrategy provide(final ProtocolCreationElement element) {
        return new ElementReorderingStrategy(element);
    }

    /**
     * The blocks given here become the strategy's initial snapshot, used to restore blocks that
     * started out empty, so pass the list as it stands when reordering begins.
     */
    public StepReorderingStrategy provide(final ProtocolCreationStep step,
                                          final List<ProtocolCreationBlock> blocks) {
        return new StepReorderingStrategy(step, blocks);
    }

}
