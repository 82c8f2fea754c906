/*
 * Save mode that carries a path-confirmation flag and an action to run after the editor closes.
 */
package com.valnorex.maght.protocolcreationframe;

public record SaveProtocolAndCloseEditor(boolean filePathConfirmationRequired, Runnable afterClosingEditorAction) implements SaveProtocolMode {
}
