/*
 * Sealed view-event type for adding a plate; only the three permitted records may implement it.
 */
package com.valnorex.maght.addnewplate.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface AddNewPlateViewEvent extends ViewEvent
  permits PlateCoolingConfirmationRequired, PlateNameUpdated, PlateSaved {

}
