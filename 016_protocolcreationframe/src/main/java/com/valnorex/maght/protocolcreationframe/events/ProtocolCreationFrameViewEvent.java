/*
 * Closed hierarchy of frame view events: only the nine listed types may implement it, so switches
 * over it can be exhaustive.
 */
package com.valnorex.maght.protocolcreationframe.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface ProtocolCreationFrameViewEvent extends ViewEvent permits EditorCloseConfirmedEvent,
        EditorClosingInvokedEvent, NoFilePathToSaveEvent, ProtocolInvalidated, ProtocolOldFileDeletionErrorEvent,
        ProtocolReloadedEvent, ProtocolSaved, ProtocolSavedToFile, ProtocolSavingErrorEvent {
}
