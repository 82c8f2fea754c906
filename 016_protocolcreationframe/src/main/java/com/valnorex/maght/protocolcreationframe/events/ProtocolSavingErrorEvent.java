/*
 * Final class with no fields; unlike the empty records, its instances use identity equality.
 */
package com.valnorex.maght.protocolcreationframe.events;

public final class ProtocolSavingErrorEvent implements ProtocolCreationFrameViewEvent {
}
