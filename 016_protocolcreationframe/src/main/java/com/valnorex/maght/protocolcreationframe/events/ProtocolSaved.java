/*
 * Record with no components, so any two instances compare equal.
 */
package com.valnorex.maght.protocolcreationframe.events;

public record ProtocolSaved() implements ProtocolCreationFrameViewEvent {
}
