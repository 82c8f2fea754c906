/*
 * Carries the changed field id (null for flag toggles), the resulting name data and a notify
 * request.
 */
package com.valnorex.maght.protocolnamegeneration.events;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.texts.StringId;

public record FieldUpdated(StringId fieldName, ProtocolNameData protocolNameData, boolean shouldNotify) implements ProtocolNameGenerationViewEvent {
}
