/*
 * Event whose only payload is a Runnable, passed through to whoever handles it.
 */
package com.valnorex.maght.protocolcreationframe.events;

public record NoFilePathToSaveEvent(Runnable afterClosingEditorAction) implements ProtocolCreationFrameViewEvent {
}
