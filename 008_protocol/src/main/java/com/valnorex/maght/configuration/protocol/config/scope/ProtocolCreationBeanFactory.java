package com.valnorex.maght.configuration.protocol.config.scope;

import lombok.experimental.UtilityClass;

/**
 * Holds the name under which the protocol creation scope is registered
 */
@UtilityClass
public class ProtocolCreationBeanFactory {
    /**
     * Key passed to registerScope; beans join this scope only by naming it exactly.
     */
    public static final String PROTOCOL_CREATION_SCOPE = "PROTOCOL_CREATION_SCOPE";
}
