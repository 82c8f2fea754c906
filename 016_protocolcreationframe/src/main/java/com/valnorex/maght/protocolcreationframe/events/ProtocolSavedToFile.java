/*
 * Event holding one file name string, a different type from the deletion error event.
 */
package com.valnorex.maght.protocolcreationframe.events;

public record ProtocolSavedToFile(String fileName) implements ProtocolCreationFrameViewEvent {
}
