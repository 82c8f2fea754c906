/*
 * Sealed, so exactly these three records implement it and a switch over them can be exhaustive.
 */
package com.valnorex.maght.protocolcreationframe;

public sealed interface SaveProtocolMode permits SaveAndExportProtocol, SaveProtocol, SaveProtocolAndCloseEditor {
}
