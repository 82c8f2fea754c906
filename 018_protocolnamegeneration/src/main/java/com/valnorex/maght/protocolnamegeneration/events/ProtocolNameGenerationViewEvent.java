/*
 * Closed set of events this view model emits toward its view.
 */
package com.valnorex.maght.protocolnamegeneration.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface ProtocolNameGenerationViewEvent extends ViewEvent permits FieldUpdated, NameSetConfirmationRequired {
}
