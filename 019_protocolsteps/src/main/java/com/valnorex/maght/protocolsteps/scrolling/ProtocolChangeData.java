package com.valnorex.maght.protocolsteps.scrolling;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;
import com.valnorex.maght.protocolsteps.change.LocalChange;

import java.util.List;

import org.springframework.util.Assert;

/**
 * A record that holds data needed for the scrolling manager.
 *
 * @param localChange    the local change that updated the UI data or null
 * @param protocolChange the protocol change that updated the UI data or null
 * @param blocks         the UI data after the change
 */
public record ProtocolChangeData(LocalChange localChange,
                                 ProtocolChange protocolChange,
                                 List<ProtocolCreationBlock> blocks) {

    /**
     * At most one of the two changes may be set. Both null passes, and the scrolling manager then
     * falls back to buildFixedVValue. A violation throws IllegalArgumentException.
     */
    public ProtocolChangeData {
        Assert.isTrue(localChange == null || protocolChange == null,
                "Local change and protocol change cannot both be null");
    }

}
