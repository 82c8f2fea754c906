/*
 * Event carrying one file name string as its only payload.
 */
package com.valnorex.maght.protocolcreationframe.events;

public record ProtocolOldFileDeletionErrorEvent(String fileName) implements ProtocolCreationFrameViewEvent {
}
