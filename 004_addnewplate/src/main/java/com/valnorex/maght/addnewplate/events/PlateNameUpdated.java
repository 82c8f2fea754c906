package com.valnorex.maght.addnewplate.events;

/**
 * Event that gets triggered when the plate name is updated.
 **/
public record PlateNameUpdated()
  implements AddNewPlateViewEvent {

}
