/*
 * Spring component that builds a new IdentifierManager over the given blocks on each call, so each
 * set of blocks gets its own manager.
 */
package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Implementation of {@link IdentifierManagerProvider} interface.
 */
@Component
public class IdentifierManagerProviderImpl implements IdentifierManagerProvider {

    @Override
    public IdentifierManager provide(List<ProtocolCreationBlock> blocks) {
        return new IdentifierManager(blocks);

    }

}
