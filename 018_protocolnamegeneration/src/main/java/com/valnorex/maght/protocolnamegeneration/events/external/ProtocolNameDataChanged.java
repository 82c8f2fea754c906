/*
 * External event that carries a complete protocol name data object as its only payload.
 */
package com.valnorex.maght.protocolnamegeneration.events.external;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.view.ExternalEvent;

public record ProtocolNameDataChanged(ProtocolNameData protocolNameData) implements ExternalEvent {
}
