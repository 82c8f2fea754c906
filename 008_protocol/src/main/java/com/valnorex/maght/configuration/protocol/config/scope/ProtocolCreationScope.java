/*
 * CloseableScope whose only own behaviour is its reported name.
 */
package com.valnorex.maght.configuration.protocol.config.scope;

import com.valnorex.maght.core.scope.CloseableScope;

public class ProtocolCreationScope extends CloseableScope {

    @Override
    public String getName() {
        // This name differs from the PROTOCOL_CREATION_SCOPE key used at registration.
        return "ProtocolCreation";
    }
}
