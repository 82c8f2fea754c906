package com.valnorex.maght.protocoldetails.events.external;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.view.ExternalEvent;

/**
 * Passes the context's name data down to the name generation child screen.
 */
public record ProtocolNameDataChanged(ProtocolNameData protocolNameData) implements ExternalEvent {
}
