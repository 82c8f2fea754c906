package com.valnorex.maght.protocoldetails.events;

import com.valnorex.maght.coreui.view.ViewEvent;

/**
 * Sent once, when the first protocol creation context reaches the details screen.
 */
public record ProtocolContextLoadedEvent() implements ViewEvent {
}
