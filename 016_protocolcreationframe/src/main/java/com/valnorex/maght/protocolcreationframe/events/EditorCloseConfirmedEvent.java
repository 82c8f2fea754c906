/*
 * Marker event with no fields, so its type alone carries the signal.
 */
package com.valnorex.maght.protocolcreationframe.events;

public final class EditorCloseConfirmedEvent implements ProtocolCreationFrameViewEvent {
}
