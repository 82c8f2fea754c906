package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

import java.util.List;

/**
 * A functional interface for providing a new instance of {@link IdentifierManager}.
 */
@FunctionalInterface
interface IdentifierManagerProvider {

    /**
     * Provides a new instance of {@link IdentifierManager}.
     *
     * @param blocks A list of {@link ProtocolCreationBlock} to be processed.
     * @return A new instance of {@link IdentifierManager}.
     */
    IdentifierManager provide(List<ProtocolCreationBlock> blocks);

}
