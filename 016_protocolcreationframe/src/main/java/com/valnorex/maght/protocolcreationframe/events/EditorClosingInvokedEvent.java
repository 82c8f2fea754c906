/*
 * Empty marker event that only its runtime type tells apart from the others.
 */
package com.valnorex.maght.protocolcreationframe.events;

public final class EditorClosingInvokedEvent implements ProtocolCreationFrameViewEvent {

}
