/*
 * Wraps a single ProtocolValidationError so the frame event stream can carry that error value.
 */
package com.valnorex.maght.protocolcreationframe.events;

import com.valnorex.maght.configuration.protocol.validation.error.ProtocolValidationError;

public record ProtocolInvalidated(ProtocolValidationError error) implements ProtocolCreationFrameViewEvent {
}
