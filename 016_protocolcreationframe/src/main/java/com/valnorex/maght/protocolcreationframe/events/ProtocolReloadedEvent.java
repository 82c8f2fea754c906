/*
 * Same shape as NoFilePathToSaveEvent: a record that holds only a Runnable.
 */
package com.valnorex.maght.protocolcreationframe.events;

public record ProtocolReloadedEvent(Runnable afterClosingEditorAction) implements ProtocolCreationFrameViewEvent {
}
